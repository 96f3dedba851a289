// Stand-in for Agora RTC's io.agora.rtc.Constants (the served SDK is native code for Android ABIs
// only and cannot load on a JVM).
package io.agora.rtc;

/**
 * The RTC engine's constants, with the SDK's values.
 */
public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;

    public static final int CONNECTION_CHANGED_CONNECTING = 0;
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    /** onUserOffline reason: the user left the channel. */
    public static final int USER_OFFLINE_QUIT = 0;

    /** joinChannel while already in a channel. */
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
}
