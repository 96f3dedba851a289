/*
 * Shows a video list. After the layout is set, ButterKnife fills zimVideoListLayout, which is then
 * given the activity and a listener whose onBack closes the activity, and is told to load videos.
 * A back key released in landscape returns the screen to portrait instead of leaving.
 */
package chat.appointment.play.Zimui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimijkplayer.ZimVideoListLayout;
import chat.appointment.play.Zimutils.AppUtils;

public class ZimVideoListActivity extends AppCompatActivity {

    @BindView(R.id.video_list_layout)
    ZimVideoListLayout zimVideoListLayout;

    private void initListLayout() {
        // bindActivity runs before loadVideos, so the layout has its activity before loading
        // starts.
        zimVideoListLayout.bindActivity(this);
        zimVideoListLayout.setOnActionListener(new ZimVideoListLayout.OnActionListener() {
            @Override
            public void onAction() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });
        zimVideoListLayout.loadVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView; here it removes the title
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // When AppUtils.secureWindow is set, FLAG_SECURE keeps the window's content out of
        // screenshots.
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_video_list);
        // bind must follow setContentView because it looks views up in the inflated layout;
        // initListLayout relies on the field it fills.
        ButterKnife.bind(this);
        initListLayout();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //取消全屏设置
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Consuming the key means the first back in landscape only rotates, and the next
                // one reaches super.onKeyUp.
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
