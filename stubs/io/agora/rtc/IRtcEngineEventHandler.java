// Stand-in for Agora RTC's io.agora.rtc.IRtcEngineEventHandler (the served SDK is native code for
// Android ABIs only and cannot load on a JVM).
package io.agora.rtc;

/**
 * Events of an RtcEngine, called on the main looper. Every method does nothing; callers override
 * those they need.
 */
public abstract class IRtcEngineEventHandler {

    /**
     * Statistics of the current call.
     */
    public static class RtcStats {
        /** Seconds since joining the channel. */
        public int totalDuration;
        /** Users in the channel, this one included. */
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    /**
     * @param reason Constants.USER_OFFLINE_QUIT
     */
    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    /**
     * Every two seconds while in a channel.
     */
    public void onRtcStats(RtcStats stats) {
    }

    /**
     * @param state  one of Constants.CONNECTION_STATE_*
     * @param reason one of Constants.CONNECTION_CHANGED_*
     */
    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int err) {
    }
}
