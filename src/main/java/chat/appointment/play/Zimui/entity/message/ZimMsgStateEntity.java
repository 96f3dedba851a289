/*
 * Plain holder pairing a peer's user id with a one-character state string; nothing here checks
 * that the state is one of the four listed values.
 */
package chat.appointment.play.Zimui.entity.message;

/**
 * Peer state from the robot socket: state "读" read, "名" name, "语" talking, "输" typing.
 */
public class ZimMsgStateEntity {
    private String userid;
    private String state;

    public String getUserid() {
        return userid;
    }

    public String getState() {
        return state;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setState(String state) {
        this.state = state;
    }
}
