// Stand-in for Agora RTM's io.agora.rtm.RtmClient (the RTM SDK is not served here; it needs
// Agora's service). Works in-process: clients log in under a user id in a process-wide registry and
// peer messages go to the listener of the client logged in under the peer's id.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One RTM client. Like the SDK, which calls back on its own thread, it never calls back inside the
 * caller's call: callbacks and listener events are posted to the main looper.
 */
public class RtmClient {
    /** The clients logged in in this process, by user id. */
    private static final Map<String, RtmClient> LOGGED_IN = new HashMap<>();

    private final RtmClientListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Null while logged out. */
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * Context and appId are ignored and creation never fails here, whereas the SDK checks the app
     * id and throws when it cannot create the client.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    public RtmMessage createMessage() {
        return new RtmMessage(null);
    }

    /**
     * Logs in under userId. A client already logged in under that id is logged out by the service:
     * its listener gets CONNECTION_STATE_ABORTED.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        // The token is ignored here, whereas the SDK has Agora's service check it, so a wrong
        // token can make login fail there.
        RtmClient previous;
        synchronized (LOGGED_IN) {
            if (this.userId != null) {
                fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "already logged in as " + this.userId);
                return;
            }
            if (userId == null || userId.isEmpty()) {
                fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_INVALID_ARGUMENT, "empty user id");
                return;
            }
            this.userId = userId;
            previous = LOGGED_IN.put(userId, this);
            if (previous != null) {
                previous.userId = null;
            }
        }
        if (previous != null) {
            previous.changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
        }
        changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN);
        changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
        succeed(callback);
    }

    /**
     * Logs out; callback may be null.
     */
    public void logout(ResultCallback<Void> callback) {
        boolean wasLoggedIn;
        synchronized (LOGGED_IN) {
            wasLoggedIn = userId != null;
            if (wasLoggedIn) {
                LOGGED_IN.remove(userId);
                userId = null;
            }
        }
        if (wasLoggedIn) {
            changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
        }
        if (callback != null) {
            succeed(callback);
        }
    }

    /**
     * Hands a copy of message to the listener of the client logged in under peerId, with this
     * client's user id as the sender. Fails with PEER_MESSAGE_ERR_PEER_UNREACHABLE when no client is
     * logged in under peerId.
     */
    public void sendMessageToPeer(String peerId, RtmMessage message, ResultCallback<Void> callback) {
        final RtmClient peer;
        final String senderId;
        synchronized (LOGGED_IN) {
            senderId = userId;
            // Only clients logged in within this process can be reached here, while the SDK
            // reaches a peer on any device through the service.
            peer = LOGGED_IN.get(peerId);
        }
        if (senderId == null) {
            fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (peer == null) {
            fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_PEER_UNREACHABLE, "peer " + peerId + " is offline");
            return;
        }
        final RtmMessage received = new RtmMessage(message.getText());
        peer.handler.post(new Runnable() {
            @Override
            public void run() {
                peer.listener.onMessageReceived(received, senderId);
            }
        });
        succeed(callback);
    }

    private void changeState(final int state, final int reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionStateChanged(state, reason);
            }
        });
    }

    private void succeed(final ResultCallback<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    private void fail(final ResultCallback<Void> callback, int errorCode, String description) {
        final ErrorInfo errorInfo = new ErrorInfo(errorCode, description);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errorInfo);
            }
        });
    }
}
