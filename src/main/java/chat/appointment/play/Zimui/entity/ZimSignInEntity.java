/*
 * Holder with one string field, read and written only through its getter and setter.
 */
package chat.appointment.play.Zimui.entity;

/**
 * Reply of api/fee/sign: a non-empty msg means today's reward was granted.
 */
public class ZimSignInEntity {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
