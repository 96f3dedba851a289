/*
 * Builds one Dialog in the constructor with three option rows. Each click dismisses the dialog
 * first, then calls the matching listener if one is set. The click handlers read the listener
 * fields at click time, so a listener set after construction still takes effect. The window is
 * pinned to the bottom edge with its own animation style.
 */
package chat.appointment.play.Zimui.dialog.chat.action;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import chat.appointment.play.R;

/**
 * Bottom sheet for adding a picture: 拍照, 从相册选择 and 取消. Each closes the sheet and tells its
 * listener; the caller shows the sheet with getDialog().show().
 */
public class ChatActionDialog {

    /**
     * Created once in the constructor and returned by getDialog, so every show reuses the same
     * views and listeners.
     */
    private final Dialog dialog;
    /**
     * Any of the three listeners may be null; a click on that option then only closes the sheet.
     */
    private CameraOptionListener cameraListener;
    private GalleryOptionListener galleryListener;
    private CancelOptionListener cancelListener;

    public ChatActionDialog(Context context) {
        dialog = new Dialog(context, R.style.my_dialog);
        dialog.setContentView(R.layout.dialog_zim_chat_action);
        dialog.findViewById(R.id.action_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens a camera, gallery or
                // another dialog starts with the sheet already closing.
                dialog.dismiss();
                if (cameraListener != null) {
                    cameraListener.onOptionClick();
                }
            }
        });
        dialog.findViewById(R.id.action_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (galleryListener != null) {
                    galleryListener.onOptionClick();
                }
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onOptionClick();
                }
            }
        });
        Window window = dialog.getWindow();
        // Gravity BOTTOM, together with the MATCH_PARENT width and WRAP_CONTENT height set below,
        // makes the dialog a full-width strip along the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Whether back and a touch outside close the sheet.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Replaces any earlier camera listener; passing null leaves the option only closing the sheet.
     */
    public void setCameraOptionListener(CameraOptionListener listener) {
        cameraListener = listener;
    }

    public void setGalleryOptionListener(GalleryOptionListener listener) {
        galleryListener = listener;
    }

    public void setCancelOptionListener(CancelOptionListener listener) {
        cancelListener = listener;
    }

    public interface CameraOptionListener {
        void onOptionClick();
    }

    public interface GalleryOptionListener {
        void onOptionClick();
    }

    public interface CancelOptionListener {
        void onOptionClick();
    }
}
