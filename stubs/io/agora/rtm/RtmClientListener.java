// Stand-in for Agora RTM's io.agora.rtm.RtmClientListener (the RTM SDK is not served here).
package io.agora.rtm;

/**
 * Events of one RtmClient, called on the main looper.
 */
public interface RtmClientListener {
    /**
     * @param state  one of RtmStatusCode.ConnectionState
     * @param reason one of RtmStatusCode.ConnectionChangeReason
     */
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    /**
     * Never called by this stub, which ignores tokens.
     */
    void onTokenExpired();
}
