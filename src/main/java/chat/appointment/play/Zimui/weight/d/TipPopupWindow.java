/*
 * Builds the tip window in code and offers the calls the screen forwards from TipView:
 * showAsDropDown to show it centred, setProgress and setStatus while recording, then hideTip,
 * dismissTip or finishTip to close it. A delayed close is a Runnable posted on the content view.
 * Every show or close first removes that Runnable, so only the latest request decides when the
 * window goes.
 */
package chat.appointment.play.Zimui.weight.d;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The recording tip: a dark box in the middle of the screen with the sound level and a line of
 * text (the status).
 */
public class TipPopupWindow extends PopupWindow {
    /**
     * These values index STATUS_TEXTS, so they must stay 0, 1 and 2 in the array's order; any
     * other value throws in setStatus.
     */
    public static final int STATUS_RECORDING = 0;
    public static final int STATUS_TOO_SHORT = 1;
    public static final int STATUS_DONE = 2;
    private static final String[] STATUS_TEXTS = {"正在录音，松开结束", "说话时间太短", "录音已保存"};
    private static final long HIDE_DELAY = 800;

    private final ProgressBar level;
    private final TextView status;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TipPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp times density; at density 2, 16 dp of padding is 32 px.
        int padding = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        level = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        level.setMax(100);
        box.addView(level, new LinearLayout.LayoutParams((int) (140 * density), (int) (8 * density)));
        status = new TextView(context);
        status.setTextColor(0xFFFFFFFF);
        status.setGravity(Gravity.CENTER);
        status.setPadding(0, padding / 2, 0, 0);
        box.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(box);
        // Not touchable, so the window takes no touches while the record button beneath it is
        // held.
        setTouchable(false);
    }

    /** Shows the tip in the middle of anchor's window. */
    @Override
    public void showAsDropDown(View anchor) {
        // Cancels a delayed close still pending from the last take, which would otherwise close
        // this new tip.
        getContentView().removeCallbacks(hide);
        level.setProgress(0);
        // Shown only when not already showing, so a tip that is still waiting to close is reused.
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public void setProgress(int progress) {
        level.setProgress(progress);
    }

    public void setStatus(int which) {
        status.setText(STATUS_TEXTS[which]);
    }

    /** Dismisses after a short while, so the status can be read. */
    public void hideTip() {
        getContentView().removeCallbacks(hide);
        getContentView().postDelayed(hide, HIDE_DELAY);
    }

    /** Dismisses now. */
    public void dismissTip() {
        getContentView().removeCallbacks(hide);
        dismiss();
    }

    /** Says the recording is kept, then dismisses. */
    public void finishTip() {
        setStatus(STATUS_DONE);
        level.setProgress(100);
        hideTip();
    }
}
