package chat.appointment.play.Zimconfig;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示和隐藏的监听
 */
public class ZimKeyboardWatcher {
    private KeyboardListener listener;
    private View decorView;
    int lastHeight;

    /**
     * The layout listener stays on the decor view's tree observer and is never removed, so each
     * attach call adds another one.
     */
    public ZimKeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();

                        //window可视表面
                        decorView.getWindowVisibleDisplayFrame(rect);

                        int visibleHeight = rect.height();
                        System.out.println(visibleHeight + "");

                        // The first layout only records the baseline height.
                        if (lastHeight == 0) {
                            lastHeight = visibleHeight;
                            return;
                        }

                        if (lastHeight == visibleHeight) {
                            return;
                        }

                        // Only changes over 200 pixels count. For example, 1800 falling to 1000
                        // reports shown with 800. Smaller changes leave lastHeight untouched and
                        // accumulate against the old baseline.
                        if (lastHeight - visibleHeight > 200) {
                            // 弹出了键盘
                            if (listener != null) {
                                listener.onKeyboardShown(lastHeight - visibleHeight);
                            }
                            lastHeight = visibleHeight;
                        } else if (visibleHeight - lastHeight > 200) {
                            // 隐藏了键盘
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeight - lastHeight);
                            }
                            lastHeight = visibleHeight;
                        }

                    }
                });
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        ZimKeyboardWatcher keyboardSizeWatcher = new ZimKeyboardWatcher(activity);
        keyboardSizeWatcher.setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        /**
         * 当软键盘弹出时触发
         *
         * @param keyboardHeight 键盘高度
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 当软键盘隐藏时触发
         *
         * @param keyboardHeight 键盘高度
         */
        void onKeyboardHidden(int keyboardHeight);
    }
}
