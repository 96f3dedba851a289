/*
 * A plain holder of two counters with getters and setters and no logic. Nothing here keeps
 * nowRandomNum between 0 and randomNum; that is up to whichever code updates them.
 */
package chat.appointment.play.Zimui.entity;

/**
 * Smart-reply quota for one chat partner, kept as JSON in SpUtils under
 * "zhinenghuifu_mPeerId_" + peer id: the number granted and the number left.
 */
public class ZhiNengHuiFu {
    private int randomNum;  // granted
    private int nowRandomNum;  // still left

    public int getRandomNum() {
        return randomNum;
    }

    public int getNowRandomNum() {
        return nowRandomNum;
    }

    public void setRandomNum(int randomNum) {
        this.randomNum = randomNum;
    }

    public void setNowRandomNum(int nowRandomNum) {
        this.nowRandomNum = nowRandomNum;
    }
}
