/*
 * Shows a view the caller built and wired in a dialog with the caller's theme.
 */
package chat.appointment.play.Zimui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Asks whether to leave the payment page, in the view the caller built (its buttons are wired by
 * the caller).
 */
public class ChargeExitDialog extends Dialog {

    /**
     * The caller owns the view's buttons, including the ones that dismiss this dialog.
     */
    public ChargeExitDialog(Context context, View view, int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}
