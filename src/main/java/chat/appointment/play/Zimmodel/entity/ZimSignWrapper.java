/*
 * Holds one month's sign-in calendar as set by callers: the signed day numbers, how many sign-ins
 * fall in this month, the month's length and today's day. It also keeps a separate sign count
 * total, and it computes nothing itself.
 */
package chat.appointment.play.Zimmodel.entity;

import java.util.List;

/**
 * summary:签到日信息
 */
public class ZimSignWrapper {
    /**
     * May be null until setSignDays is called, and the list is stored and returned as the same
     * object.
     */
    private List<Integer> signDays;//签到日期集合
    private int signInCurMonth; //本月签到次数
    private int maxDate;  //本月天数
    private int  curDay;  //当前日
    /**
     * Kept apart from signInCurMonth, and no method here links the two counts.
     */
    private int signNumAmount;

    public int getCurDay() {
        return curDay;
    }

    public int getMaxDate() {
        return maxDate;
    }

    public List<Integer> getSignDays() {
        return signDays;
    }

    public int getSignInCurMonth() {
        return signInCurMonth;
    }

    public int getSignNumAmount() {
        return signNumAmount;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }

    public void setMaxDate(int maxDate) {
        this.maxDate = maxDate;
    }

    public void setSignDays(List<Integer> signDays) {
        this.signDays = signDays;
    }

    public void setSignInCurMonth(int signInCurMonth) {
        this.signInCurMonth = signInCurMonth;
    }

    public void setSignNumAmount(int signNumAmount) {
        this.signNumAmount = signNumAmount;
    }
}
