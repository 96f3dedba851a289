/*
 * A player is created only when both a URI from setVideoURI and a Surface from the TextureView
 * exist. openVideo runs whenever either one arrives, so the order of those two events does not
 * matter. Preparing is asynchronous: startPlay only records the request until onPrepared starts
 * playback. When the surface is destroyed, the player is freed but the URI and the play request
 * are kept, so a new surface reopens the same video and plays it again.
 */
package chat.appointment.play.Zimijkplayer.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Plays one video (setVideoURI) with Android's MediaPlayer on a TextureView, kept at the video's
 * aspect ratio in the middle of the view. startPlay starts it as soon as the player is ready (it
 * needs the view on screen for its surface), release frees the player.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "IjkVideoView";

    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    private Uri uri;
    /**
     * True only between onPrepared and the next release. It decides whether startPlay may call the
     * player directly.
     */
    private boolean prepared;
    /**
     * These two fields carry startPlay's request across the asynchronous prepare and across a loss
     * of the surface.
     */
    private boolean playWhenReady;
    private boolean looping;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The video to play; replaces the one playing. */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    /** Plays the video once it is ready, over and over when loop. */
    public void startPlay(boolean loop) {
        playWhenReady = true;
        looping = loop;
        // Calling start on a MediaPlayer that is not prepared is an error, so before onPrepared
        // the request waits in playWhenReady.
        if (prepared) {
            player.setLooping(loop);
            player.start();
        }
    }

    /** Stops and frees the player; clearTargetState also forgets the video and that it should play. */
    public void release(boolean clearTargetState) {
        if (player != null) {
            // reset stops playback before release frees the native player. With the player already
            // null, a second release only clears the flags.
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        if (clearTargetState) {
            playWhenReady = false;
            uri = null;
        }
    }

    private void openVideo() {
        // Without a surface the URI waits here, and onSurfaceTextureAvailable calls this method
        // again once the surface exists.
        if (uri == null || surface == null) {
            return;
        }
        // Passing false frees any earlier player while keeping uri and playWhenReady, which the
        // rest of this method still needs.
        release(false);
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.setLooping(looping);
                    mp.start();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                fitVideo(width, height);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "cannot play " + uri + ": " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to
                // report completion.
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + uri + ": " + e);
            release(false);
        }
    }

    /** Sizes the picture to the video's aspect ratio inside the view. */
    private void fitVideo(int videoWidth, int videoHeight) {
        // Zero sizes occur before the video size is known or before the view's layout. Dividing by
        // them would give infinity, so fitting is skipped.
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Takes the smaller of the two scales so the whole video fits inside the view. In a
        // 1080x1920 view, a 1280x720 video gives min(0.84375, 2.67) = 0.84375, so the picture is
        // 1080x607 and centred.
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        lp.width = (int) (videoWidth * scale);
        lp.height = (int) (videoHeight * scale);
        textureView.setLayoutParams(lp);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Runs once the TextureView is attached and has its SurfaceTexture; the Surface wraps that
        // texture for MediaPlayer.
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player lets go of the surface before the surface itself is released. Returning true
        // lets the TextureView free the SurfaceTexture.
        release(false);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
