package chat.appointment.play.Zimui.weight.d;

/**
 * The screen that shows the recording tip of CareControllerImpl (ZimMyCareActivity, through a
 * TipPopupWindow).
 */
public interface TipView {
    /** Shows the tip: recording has started. */
    void showTipView();

    /** The sound level, 0 to 100. */
    void setTipProgress(int i);

    /** Hides the tip after a short while, once its last words could be read. */
    void hideTipView();

    /** Hides the tip at once (the recording was dropped). */
    void dismissTipView();

    /** One of the TipPopupWindow.STATUS_* texts. */
    void setTipStatus(int i);

    /** Closes the tip window at once (recording could not start). */
    void dismissTipPopup();

    /** The recording is kept: says so and hides the tip. */
    void finishTip();
}
