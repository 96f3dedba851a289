/*
 * Keeps the options, width and listener until create() builds a new Dialog on each call. That
 * dialog holds a vertical RecyclerView bound to ZimMarryTimeDialogAdapter over the options list. A
 * child click dismisses the dialog and passes options.get(position) to the listener, so setOptions
 * should come before create().
 */
package chat.appointment.play.Zimui.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimMarryTimeDialogAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog that lists options (days, times, pay methods, appointment types). Tapping one
 * closes the dialog and hands it to the listener.
 */
public class OptionDialog {

    private final Context context;
    /**
     * Starts empty, so create() before setOptions builds a list with no rows instead of handing
     * null to the adapter.
     */
    private List<String> options = new ArrayList<>();
    /**
     * Defaults to WRAP_CONTENT (-2), so without setOptions the window is only as wide as its
     * content.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnOptionSelectListener listener;

    public OptionDialog(Context context) {
        this.context = context;
    }

    /**
     * The options, and the dialog's width in pixels (or a LayoutParams constant such as -2,
     * WRAP_CONTENT).
     */
    public void setOptions(List<String> options, int width) {
        this.options = options;
        this.width = width;
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_zim_option);
        RecyclerView list = dialog.findViewById(R.id.option_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        ZimMarryTimeDialogAdapter adapter = new ZimMarryTimeDialogAdapter(options);
        // Fires for child views the adapter registers for clicks, not for plain item clicks.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                if (listener != null) {
                    // position indexes the list the adapter shows; for example, position 2 of [A,
                    // B, C] hands C to the listener.
                    listener.onOptionSelect(options.get(position));
                }
            }
        });
        list.setAdapter(adapter);
        // Set after setContentView; the height always wraps the list, while the width comes from
        // setOptions.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public interface OnOptionSelectListener {
        void onOptionSelect(String option);
    }
}
