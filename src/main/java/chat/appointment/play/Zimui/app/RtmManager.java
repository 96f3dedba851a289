/*
 * Creates the Agora RTM client and passes its callbacks on to listeners registered at runtime.
 * initRtm must run before getRtmClient returns a client; until then it returns null.
 * Connection-state and message events go to every listener in the order they were added, while
 * token expiry is only logged.
 */
package chat.appointment.play.Zimui.app;

import android.content.Context;
import android.util.Log;

import chat.appointment.play.R;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

public class RtmManager {
    private static final String TAG = "RtmManager";

    private Context context;
    private RtmClient rtmClient;

    /**
     * The callback loops iterate this list directly, so listeners should be added or removed
     * outside callback delivery.
     */
    private List<RtmClientListener> listeners = new ArrayList<>();

    public RtmManager(Context context) {
        this.context = context;
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }

    public void addListener(RtmClientListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RtmClientListener listener) {
        listeners.remove(listener);
    }

    public void initRtm() {
        // The app id comes from the string resource agora_app_id.
        String appID = context.getString(R.string.agora_app_id);

        try {
            rtmClient = RtmClient.createInstance(context, appID, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int i, int i1) {
                    for (RtmClientListener listener : listeners) {
                        listener.onConnectionStateChanged(i, i1);
                    }
                }

                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                    for (RtmClientListener listener : listeners) {
                        listener.onMessageReceived(rtmMessage, peerId);
                    }
                }

                @Override
                public void onTokenExpired() {
                    Log.i("加强版模拟通话", "onTokenExpired: ");
                }
            });

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Any creation failure is logged and then rethrown unchecked, so a failed init stops
            // the caller instead of quietly leaving the client null.
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }
}
