/*
 * Immutable event: the constructor sets both fields once and only getters follow, so every
 * receiver of the same posted object sees identical values.
 */
package chat.appointment.play.Zimui.entity;

/**
 * EventBus event from the robot socket: a rule message from userid arrived; vibrate says
 * whether to signal it.
 */
public class ZimisVibrateEntity {
    private boolean vibrate;
    private String userid;

    public ZimisVibrateEntity(boolean vibrate, String userid) {
        this.vibrate = vibrate;
        this.userid = userid;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public String getUserid() {
        return userid;
    }
}
