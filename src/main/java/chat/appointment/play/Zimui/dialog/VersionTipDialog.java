/*
 * Shows a view the caller built and wired in a dialog with the given theme.
 */
package chat.appointment.play.Zimui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The version tip of the settings page, shown in the view the caller built (its buttons are
 * wired by the caller).
 */
public class VersionTipDialog extends Dialog {

    /**
     * This dialog sets no listeners, so the caller's view has to handle its own buttons.
     */
    public VersionTipDialog(Context context, View view, int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}
