/*
 * Either plays a video from a URL in a loop or shows the given string as text, in a full-width
 * dialog. The prepared listener turns on looping and starts playback, close dismisses the dialog,
 * and onStop stops the video however the dialog was closed.
 */
package chat.appointment.play.Zimui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import chat.appointment.play.R;

/**
 * Plays a video (a post's or an anchor's) from its URL, over and over, until 关闭 or back closes
 * it; any other argument is a message (ZimGirlDetailActivity's reasons) and shows as text.
 */
public class MessageDialog extends Dialog {

    private final VideoView videoView;

    /**
     * The url must not be null, since startsWith is called on it directly.
     */
    public MessageDialog(Context context, String url) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_zim_message);
        videoView = findViewById(R.id.video_view);
        // Playback starts only after preparing, and looping is set on that MediaPlayer so the
        // video restarts by itself.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });
        // Any string starting with "http" (https included) counts as a video; other text goes to
        // the message view and the video view is left without a source.
        if (url.startsWith("http")) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            ((TextView) findViewById(R.id.message)).setText(url);
        }
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full width with wrapped height, set after the content view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stopping here ends playback whether the dialog closes through close, back or dismiss.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }
}
