/*
 * An event holding one flag, set once in the constructor; the class has no other state.
 */
package chat.appointment.play.Zimui.entity;

/**
 * EventBus event asking for the anchor pages to be reloaded.
 */
public class ZimGirlPagerRefreshEntity {
    private boolean refresh;

    public ZimGirlPagerRefreshEntity(boolean refresh) {
        this.refresh = refresh;
    }
}
