// Stand-in for lzy ImagePicker (com.lzy.imagepicker.view.SystemBarTintManager).
package com.lzy.imagepicker.view;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colors the status bar of an activity whose window has a translucent status bar: a view of the
 * status bar's height is laid at the top of the window's decor, behind the bar.
 */
public class SystemBarTintManager {
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        // Only the window's translucent-status flag turns the tint on here; the library also reads
        // the theme's windowTranslucentStatus attribute.
        boolean translucent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (translucent) {
            int height = 0;
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height = activity.getResources().getDimensionPixelSize(id);
            }
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            mStatusBarTintView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Paints the status bar with a color or drawable resource; 0 clears it.
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }
}
