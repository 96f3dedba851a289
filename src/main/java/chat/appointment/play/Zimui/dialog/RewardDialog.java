/*
 * Shows the same coin dialog as CoinDialog under its own type.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;

/**
 * The coin reward for a first post; looks and works as CoinDialog.
 */
public class RewardDialog extends CoinDialog {

    public RewardDialog(Context context, String title, String content) {
        super(context, title, content);
    }
}
