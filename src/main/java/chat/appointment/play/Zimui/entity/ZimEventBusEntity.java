/*
 * An immutable event: both fields are set only in the constructor. userid is an int here, while
 * the other beans keep user ids as long.
 */
package chat.appointment.play.Zimui.entity;

/**
 * EventBus event: a message from userid arrived (updateTime is when). ZimMessageActivity vibrates
 * unless that user is the open chat.
 */
public class ZimEventBusEntity {
    private int userid;
    private String updateTime;

    public ZimEventBusEntity(int userid, String updateTime) {
        this.userid = userid;
        this.updateTime = updateTime;
    }

    public int getUserid() {
        return userid;
    }
}
