/*
 * Shows a NumberPicker from 140 to 220 cm on the picker sheet, starting at the given height. On 确定
 * its value goes to the listener.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Picks the user's height in cm (140 to 220), starting at the current one.
 */
public class HeightDialog extends ZimPickerDialog {

    private final HeightListener listener;
    private final NumberPicker picker;

    public HeightDialog(Context context, HeightListener listener, int height) {
        super(context, "身高(cm)");
        this.listener = listener;
        // The range is set before the value, so setValue works within 140 to 220.
        picker = new NumberPicker(context);
        picker.setMinValue(140);
        picker.setMaxValue(220);
        picker.setValue(height);
        // The wheel stops at 140 and 220 instead of wrapping around.
        picker.setWrapSelectorWheel(false);
        setBody(picker);
    }

    @Override
    protected boolean onConfirm() {
        // The picker always has a value, so confirming never keeps the sheet open.
        listener.onHeightSelected(picker.getValue());
        return true;
    }

    public interface HeightListener {
        void onHeightSelected(int height);
    }
}
