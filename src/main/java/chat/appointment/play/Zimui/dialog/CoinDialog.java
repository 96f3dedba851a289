/*
 * Fills dialog_zim_coin with a title and a text, and closes it when ok is tapped.
 */
package chat.appointment.play.Zimui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import chat.appointment.play.R;

/**
 * Tells the user about coins earned: a title (what earned them) over the reward text, and 知道了.
 */
public class CoinDialog extends Dialog {

    /**
     * The DialogTheme style is fixed here, so any subclass has the same look.
     */
    public CoinDialog(Context context, String title, String content) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_zim_coin);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        // Closing is the only action, and nothing is reported back to the caller.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
