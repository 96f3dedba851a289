// Stand-in for Agora RTM's io.agora.rtm.RtmStatusCode (the RTM SDK is not served here).
package io.agora.rtm;

/**
 * The RTM state and error codes, with the service's values.
 */
public class RtmStatusCode {

    public interface ConnectionState {
        int CONNECTION_STATE_DISCONNECTED = 1;
        int CONNECTION_STATE_CONNECTING = 2;
        int CONNECTION_STATE_CONNECTED = 3;
        /**
         * Never reported by this stub, which has no connection that could drop.
         */
        int CONNECTION_STATE_RECONNECTING = 4;
        /** Logged out by the service, e.g. because another client logged in under the same user id. */
        int CONNECTION_STATE_ABORTED = 5;
    }

    public interface ConnectionChangeReason {
        int CONNECTION_CHANGE_REASON_LOGIN = 1;
        int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
        int CONNECTION_CHANGE_REASON_LOGOUT = 6;
        int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;
    }

    public interface LoginError {
        int LOGIN_ERR_INVALID_ARGUMENT = 3;
        int LOGIN_ERR_ALREADY_LOGIN = 8;
    }

    public interface PeerMessageError {
        /** The peer is offline: no client is logged in under its user id. */
        int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
        int PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN = 102;
    }
}
