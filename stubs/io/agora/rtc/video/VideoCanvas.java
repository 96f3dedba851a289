// Stand-in for Agora RTC's io.agora.rtc.video.VideoCanvas (the served SDK is native code for
// Android ABIs only and cannot load on a JVM).
package io.agora.rtc.video;

import android.view.View;

/**
 * Where the video of one user is drawn.
 */
public class VideoCanvas {
    /** Fills the view, cropping what overflows. */
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    /** The user whose video this is; 0 for the local user. */
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
