/*
 * Holds one user row of those lists: a numeric id, a display name and a photo string, each filled
 * through a setter and read back through its getter.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * One user of the follow, fans, liked and visitor lists (api/attention/list, fans/list,
 * beliked/list, lookme/list).
 */
public class ZimCommonBean {
    /**
     * Kept as a long and left at 0 until setUserid is called.
     */
    private long userid;
    private String nickName;
    private String photo;

    public long getUserid() {
        return userid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
