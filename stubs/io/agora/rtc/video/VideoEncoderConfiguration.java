// Stand-in for Agora RTC's io.agora.rtc.video.VideoEncoderConfiguration (the served SDK is native
// code for Android ABIs only and cannot load on a JVM).
package io.agora.rtc.video;

/**
 * How the local video is encoded: size, frame rate, bitrate and orientation.
 */
public class VideoEncoderConfiguration {
    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);

    public VideoDimensions dimensions;
    public FRAME_RATE frameRate;
    /** Kbps; 0 lets the engine choose. */
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Only the 15 fps rate is defined here, while the SDK's enum has several more rates.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_15
    }

    /**
     * The SDK's enum also has adaptive and fixed-landscape modes.
     */
    public enum ORIENTATION_MODE {
        /** The video is sent upright: its longer side is the height. */
        ORIENTATION_MODE_FIXED_PORTRAIT
    }
}
