/*
 * Turns a press-and-hold gesture into four callback events and swaps the button text while it is
 * held. ACTION_DOWN saves the current text, shows the release hint and calls onPressDown. Moves
 * track whether the finger is outside the view's bounds and change the hint only when that state
 * flips. UP reports onPressUp or onPressCancel depending on that flag, while CANCEL always reports
 * onPressCancel. release puts back the text saved at the down, so it only runs after a down.
 */
package chat.appointment.play.Zimwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "hold to record" button of ZimMyCareActivity. It reports the gesture to its callback:
 * pressed, finger moving, released on the button (keep the recording) or released after sliding
 * off it / the touch cancelled (drop the recording). The recording itself is done by the callback
 * (CareControllerImpl). The text says what releasing will do.
 */
public class ZimRecordAudioButton extends AppCompatButton {
    private VoiceButtonCallback callback;
    private CharSequence idleText;
    private boolean pressedDown;
    private boolean outside;

    public ZimRecordAudioButton(Context context) {
        super(context);
    }

    public ZimRecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVoiceButtonCallBack(VoiceButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedDown = true;
                outside = false;
                // Saved so release can restore whatever text the button had before the press.
                idleText = getText();
                setText("松开 结束");
                setPressed(true);
                if (callback != null) {
                    callback.onPressDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves with no down on this button, or after the release, are consumed but
                // otherwise ignored.
                if (!pressedDown) {
                    return true;
                }
                // Event coordinates are relative to the view, so anything below 0 or beyond the
                // width or height is off the button. For example, x = -5 counts as outside.
                boolean out = event.getX() < 0 || event.getX() > getWidth()
                        || event.getY() < 0 || event.getY() > getHeight();
                // The text is reset only when the inside/outside state changes, not on every move.
                if (out != outside) {
                    outside = out;
                    setText(out ? "松开手指，取消录音" : "松开 结束");
                }
                if (callback != null) {
                    callback.onPressMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The text and pressed state are restored before the callback runs, so the
                // callback sees the idle button.
                if (pressedDown) {
                    release();
                    if (callback != null) {
                        if (outside) {
                            callback.onPressCancel();
                        } else {
                            callback.onPressUp();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressedDown) {
                    release();
                    if (callback != null) {
                        callback.onPressCancel();
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to the normal button handling.
                return super.onTouchEvent(event);
        }
    }

    private void release() {
        pressedDown = false;
        setPressed(false);
        setText(idleText);
    }

    /** What the finger does on the button. */
    public interface VoiceButtonCallback {
        void onPressDown();

        void onPressMove();

        void onPressUp();

        void onPressCancel();
    }
}
