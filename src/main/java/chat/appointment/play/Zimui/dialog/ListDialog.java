/*
 * Shows a list of strings as a full-width sheet at the bottom of the screen, with a cancel row. A
 * tapped item closes the sheet and is passed on with the same arguments AdapterView gave.
 */
package chat.appointment.play.Zimui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import chat.appointment.play.R;

import java.util.List;

/**
 * A list of choices at the bottom of the screen with 取消 under it. Tapping a choice closes the
 * list and tells the caller which one it was.
 */
public class ListDialog extends Dialog {

    /**
     * Each string is shown as plain text in the order of data, and position matches the index into
     * data.
     */
    public ListDialog(Context context, int themeResId, final ItemClickListener itemClickListener,
                      List<String> data) {
        super(context, themeResId);
        setContentView(R.layout.dialog_zim_list);
        ListView listView = findViewById(R.id.list_view);
        // The ArrayAdapter reads the caller's list itself, so the list should not change while the
        // dialog is showing.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback, so the listener can safely open
                // another dialog.
                dismiss();
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        // Cancel only closes the sheet, and the listener is never called.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This runs after setContentView, and it sets the window to bottom gravity and full width
        // with the height wrapping the content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
