/*
 * Base for the bottom-sheet pickers. The constructor builds the title bar and the window, a
 * subclass adds its picker through setBody or setChoices, and a 确定 tap calls that subclass's
 * onConfirm. The sheet closes only when onConfirm returns true, so a subclass keeps it open by
 * returning false until a valid choice exists. checkedLabels turns the ticks of a setChoices list
 * into ZimLabelBean objects whose ids are positions.
 */
package chat.appointment.play.Zimui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimLabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the profile pickers: a bar with 取消, the title and 确定 above the picker's own
 * view. 确定 closes the sheet once onConfirm has handed the choice on.
 */
public abstract class ZimPickerDialog extends Dialog {

    /**
     * This is the container that setBody and setChoices add to; it is set in the constructor
     * before any subclass code runs.
     */
    private final FrameLayout body;

    protected ZimPickerDialog(Context context, String title) {
        // The sheet always uses the my_dialog style; subclasses pass only a title.
        super(context, R.style.my_dialog);
        setContentView(R.layout.dialog_zim_picker);
        body = findViewById(R.id.picker_body);
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result leaves the sheet showing and nothing is reported, so the user can
                // change the choice and tap again.
                if (onConfirm()) {
                    dismiss();
                }
            }
        });
        // Bottom gravity, the dialogstyle animations and full width make this a sheet, and they
        // apply to every picker.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Puts the picker's view under the bar.
     */
    protected void setBody(View view) {
        // Each call adds another child to the FrameLayout, so a subclass should add its view only
        // once.
        body.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the items as a list, 300dp high, where one item (or, when multiple, several) can be
     * ticked.
     */
    protected ListView setChoices(String[] items, boolean multiple) {
        // The list is added to body here and returned, so the subclass keeps it to read the ticks
        // in onConfirm.
        ListView list = new ListView(getContext());
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), multiple
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, items));
        // This converts 300dp to pixels for the screen; at a density of 3, for example, it is
        // 900px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                getContext().getResources().getDisplayMetrics());
        body.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return list;
    }

    /**
     * The ticked items of a list made by setChoices, in list order, each with its position as id.
     */
    protected static List<ZimLabelBean> checkedLabels(ListView list, String[] items) {
        // The loop walks the positions of items, so items has to be the array passed to
        // setChoices.
        List<ZimLabelBean> labels = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            // isItemChecked works in both choice modes, so this gives at most one label for a
            // single-choice list.
            if (list.isItemChecked(i)) {
                labels.add(new ZimLabelBean(items[i], i));
            }
        }
        return labels;
    }

    /**
     * Hands the choice to the caller; false keeps the sheet open (nothing chosen yet).
     */
    protected abstract boolean onConfirm();
}
