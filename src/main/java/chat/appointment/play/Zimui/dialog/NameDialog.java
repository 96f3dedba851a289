/*
 * Edits the nickname in a single-line EditText on the picker sheet. On 確定 the trimmed text goes to
 * the listener, and an empty result keeps the sheet open.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;
import android.widget.EditText;

/**
 * Edits the user's nickname, starting from the current one. An empty name is not taken.
 */
public class NameDialog extends ZimPickerDialog {

    private final NameListener listener;
    private final EditText input;

    public NameDialog(Context context, NameListener listener, String name) {
        super(context, "昵称");
        this.listener = listener;
        // The EditText is built in code and added through setBody below the bar.
        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("请输入昵称");
        input.setText(name);
        // This puts the cursor after the existing name so typing appends to it.
        input.setSelection(input.getText().length());
        setBody(input);
    }

    @Override
    protected boolean onConfirm() {
        // trim strips the ends, so "  abc " is passed as "abc" and all-space input counts as
        // empty.
        String name = input.getText().toString().trim();
        if (name.isEmpty()) {
            return false;
        }
        listener.onNameSelected(name);
        return true;
    }

    public interface NameListener {
        void onNameSelected(String name);
    }
}
