/*
 * Shows a video list screen that closes itself when the list reports a close action. onCreate
 * binds the ZimVideoListLayout and stores the activity reference used for message dialogs. It then
 * wires the listener and loads the videos. A back key released in landscape turns the screen to
 * portrait instead of leaving.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimijkplayer.ZimVideoListLayout;
import chat.appointment.play.Zimui.dialog.MessageDialog;
import chat.appointment.play.Zimutils.AppUtils;

public class ZimGirlDetailActivity extends AppCompatActivity {

    @BindView(R.id.video_list_layout)
    ZimVideoListLayout zimVideoListLayout;

    /**
     * Set in onCreate before initVideoList, so message dialogs created by the listener always have
     * a context.
     */
    private Activity activity;

    private void initVideoList() {
        zimVideoListLayout.setActivity(this);
        zimVideoListLayout.setOnActionListener(new ZimVideoListLayout.OnActionListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onMessage(String msg) {
                MessageDialog dialog = new MessageDialog(activity, msg);
                dialog.setCancelable(true);
                dialog.show();
            }
        });
        // The listener is set before loadVideos, so it is already in place when loading starts.
        zimVideoListLayout.loadVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏
        if (AppUtils.flagSecure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_girl_detail);
        ButterKnife.bind(this);

        activity = this;
        initVideoList();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape the back key only requests portrait, and returning true consumes the event
        // so the activity stays open. In portrait the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
