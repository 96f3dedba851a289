/*
 * Clears the app's cache directories after the user confirms, in a caller-built view that has to
 * contain ok and cancel ids. On ok, deleteContents empties the internal and external cache dirs,
 * the dialog closes, and then the listener is told.
 */
package chat.appointment.play.Zimui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import chat.appointment.play.R;

import java.io.File;

/**
 * Asks before clearing the cache. The caller's view brings the question and its ok / cancel
 * buttons; ok empties the app's cache directories and then tells the listener.
 */
public class CustomDialog extends Dialog {

    /**
     * The view must contain R.id.ok and R.id.cancel, because findViewById is called on both
     * without a null check.
     */
    public CustomDialog(final Context context, View view, final ClearCacheListener listener) {
        super(context, R.style.DialogTheme);
        setContentView(view);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache directories themselves are kept and only their contents are removed;
                // getExternalCacheDir can return null when shared storage is unavailable, which
                // deleteContents treats as nothing to do.
                deleteContents(context.getCacheDir());
                deleteContents(context.getExternalCacheDir());
                // Dismissing comes before the callback, so the listener runs with the dialog
                // already closed.
                dismiss();
                listener.onCleared();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Works depth first: each child's own contents are cleared before the child is deleted,
     * because a directory can only be deleted once it is empty. Results of delete are not checked.
     */
    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion at that entry.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    public interface ClearCacheListener {
        void onCleared();
    }
}
