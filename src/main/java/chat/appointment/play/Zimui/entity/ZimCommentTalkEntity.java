/*
 * A plain comment record with no logic: author name and avatar, text, date text, floor number and
 * an own-comment flag. Unlike ZimDateBeanCommentEntity it does not implement Serializable, so it
 * cannot be put in an Intent as a Serializable extra.
 */
package chat.appointment.play.Zimui.entity;

/**
 * One comment under a post or an appointment, kept as JSON in SpUtils. self marks the
 * user's own comments; talkCount is its floor number.
 */
public class ZimCommentTalkEntity {
    private String talkName;
    private String talkPhoto;
    private String msg;
    private String date;
    /**
     * 0 until set; nothing here keeps floor numbers unique or in order.
     */
    private int talkCount;
    /**
     * Defaults to false, so a stored comment without this field reads back as someone else's.
     */
    private boolean self;

    public String getTalkName() {
        return talkName;
    }

    public String getTalkPhoto() {
        return talkPhoto;
    }

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }

    public int getTalkCount() {
        return talkCount;
    }

    public boolean isSelf() {
        return self;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }

    public void setTalkPhoto(String talkPhoto) {
        this.talkPhoto = talkPhoto;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTalkCount(int talkCount) {
        this.talkCount = talkCount;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
