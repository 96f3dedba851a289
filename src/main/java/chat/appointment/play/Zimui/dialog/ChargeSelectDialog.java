/*
 * Shows a caller-built, caller-wired view in a dialog with the given theme.
 */
package chat.appointment.play.Zimui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Offers to buy coins when the balance is too low, in the view the caller built (its buttons are
 * wired by the caller, ok opening ZimCoinActivity).
 */
public class ChargeSelectDialog extends Dialog {

    /**
     * The view's buttons are wired by the caller, and this dialog adds no listeners of its own.
     */
    public ChargeSelectDialog(Context context, View view, int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}
