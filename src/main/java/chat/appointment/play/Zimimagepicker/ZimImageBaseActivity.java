/*
 * Base activity for the picker screens. On API 19 and later it makes the status bar translucent,
 * and it paints a colored tint behind the bar through SystemBarTintManager. Subclasses change that
 * tint through the protected tintManager.
 */
package chat.appointment.play.Zimimagepicker;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import chat.appointment.play.R;

public class ZimImageBaseActivity extends AppCompatActivity {

    protected com.lzy.imagepicker.view.SystemBarTintManager tintManager;

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is there because FLAG_TRANSLUCENT_STATUS exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        tintManager = new com.lzy.imagepicker.view.SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.delete_album_top);
    }
}
