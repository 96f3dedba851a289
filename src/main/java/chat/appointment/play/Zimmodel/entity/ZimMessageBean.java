/*
 * Holds one chat row. It is built in one step by the four-argument constructor, or created empty
 * and then filled field by field, which lets a JSON mapper create it before setting its fields.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * One row of the chat screen, also stored as JSON in SpUtils (friend id + "messageList"):
 * the user it belongs to, its text, whether the user sent it, and when.
 */
public class ZimMessageBean {
    private String userid;
    private String message;
    /**
     * true for a row the user sent and false for one received, and it defaults to false.
     */
    private boolean self;
    /**
     * Kept exactly as given, since no time format is enforced.
     */
    private String time;

    public ZimMessageBean() {
    }

    public ZimMessageBean(String userid, String message, boolean self, String time) {
        this.userid = userid;
        this.message = message;
        this.self = self;
        this.time = time;
    }

    public String getUserid() {
        return userid;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSelf() {
        return self;
    }

    public String getTime() {
        return time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
