/*
 * Shows a NumberPicker from 30 to 150 kg on the shared picker sheet, starting at the given weight.
 * On 确定 its value goes to the listener.
 */
package chat.appointment.play.Zimui.dialog.chat;

import android.content.Context;
import android.widget.NumberPicker;

import chat.appointment.play.Zimui.dialog.ZimPickerDialog;

/**
 * Picks the user's weight in kg (30 to 150), starting at the given one.
 */
public class WeightDialog extends ZimPickerDialog {

    private final WeightListener listener;
    private final NumberPicker picker;

    public WeightDialog(Context context, WeightListener listener, int weight) {
        super(context, "体重(kg)");
        this.listener = listener;
        // The range is set before setValue, so the starting value is taken within 30 to 150.
        picker = new NumberPicker(context);
        picker.setMinValue(30);
        picker.setMaxValue(150);
        picker.setValue(weight);
        // Turning off wrap keeps the wheel from going from 150 to 30.
        picker.setWrapSelectorWheel(false);
        setBody(picker);
    }

    @Override
    protected boolean onConfirm() {
        // The picker always has a value, so confirming always closes the sheet.
        listener.onWeightSelected(picker.getValue());
        return true;
    }

    public interface WeightListener {
        void onWeightSelected(int weight);
    }
}
