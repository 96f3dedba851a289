/*
 * Prompts for a recharge from dialog_zim_charge_chatting. ok opens ZimCoinActivity and leaves the
 * dialog showing, while cancel closes it. The caller calls onChargeSuccess once the recharge has
 * gone through, which closes the dialog and shows a toast.
 */
package chat.appointment.play.Zimui.dialog.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.activity.ZimCoinActivity;

/**
 * Shown during a call when the coins run low: 去充值 opens ZimCoinActivity, the call going on
 * behind. When the caller sees the new balance it calls onChargeSuccess.
 */
public class ZimChargeChattingDialog extends Dialog {

    /**
     * The context has to be able to start an activity, because ok launches ZimCoinActivity with
     * it.
     */
    public ZimChargeChattingDialog(final Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_zim_charge_chatting);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ok does not dismiss, so the dialog is still showing on return, until
                // onChargeSuccess or cancel.
                context.startActivity(new Intent(context, ZimCoinActivity.class));
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The coins are back: closes the dialog and says so.
     */
    public void onChargeSuccess() {
        // The dialog is dismissed first, and the toast uses the dialog's context.
        dismiss();
        Toast.makeText(getContext(), "充值成功，可继续聊天", Toast.LENGTH_SHORT).show();
    }
}
