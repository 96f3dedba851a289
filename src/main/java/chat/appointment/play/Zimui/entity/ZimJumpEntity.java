/*
 * Holds a single flag read through isJump; it defaults to false.
 */
package chat.appointment.play.Zimui.entity;

/**
 * EventBus event: when jump is set, ZimStartActivity runs the login request again.
 */
public class ZimJumpEntity {
    private boolean jump;

    public boolean isJump() {
        return jump;
    }
}
