/*
 * Lists the types from AppUtils.getTypeList in a RecyclerView inside a dialog, built through
 * Builder. create sets up the layout and the adapter, and a child click closes the dialog and
 * passes the type string to the builder's listener.
 */
package chat.appointment.play.Zimui.dialog.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimMarryTypeDialogAdapter;
import chat.appointment.play.Zimutils.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The appointment types (AppUtils.getTypeList), each with its icon. Tapping one closes the
 * dialog and hands the type's name to the builder's listener.
 */
public class ChatTypeDialog extends Dialog {

    /**
     * The constructor is private, so the only way to get an instance is Builder.create.
     */
    private ChatTypeDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public static class Builder {

        private final Context context;
        /**
         * This listener may be null, in which case a click only closes the dialog.
         */
        private OnItemSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This returns the builder so calls can be chained.
         */
        public Builder setOnItemSelectListener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each create call makes a new dialog and adapter with a fresh copy of the type list.
         */
        public ChatTypeDialog create() {
            final ChatTypeDialog dialog = new ChatTypeDialog(context);
            dialog.setContentView(R.layout.dialog_zim_option);
            RecyclerView list = dialog.findViewById(R.id.option_list);
            list.setLayoutManager(new LinearLayoutManager(context));
            ZimMarryTypeDialogAdapter adapter = new ZimMarryTypeDialogAdapter(AppUtils.getTypeList());
            // This is a child-click listener, so it reacts to the child views the adapter
            // registers for clicks, not to a tap anywhere on the row.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    dialog.dismiss();
                    // The listener field is read when the click happens, so the latest one set on
                    // the builder is the one that gets called.
                    if (listener != null) {
                        // The cast assumes the adapter data are the strings from getTypeList.
                        listener.onItemSelect((String) adapter.getData().get(position));
                    }
                }
            });
            list.setAdapter(adapter);
            return dialog;
        }

        public interface OnItemSelectListener {
            void onItemSelect(String option);
        }
    }
}
