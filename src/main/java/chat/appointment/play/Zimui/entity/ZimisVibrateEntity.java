package chat.appointment.play.Zimui.entity;

/**
 * EventBus event from the robot socket: a rule message from userid arrived; visbrate says
 * whether to signal it.
 */
public class ZimisVibrateEntity {
    private boolean visbrate;
    private String userid;

    public ZimisVibrateEntity(boolean visbrate, String userid) {
        this.visbrate = visbrate;
        this.userid = userid;
    }

    public boolean isVisbrate() {
        return visbrate;
    }

    public String getUserid() {
        return userid;
    }
}
