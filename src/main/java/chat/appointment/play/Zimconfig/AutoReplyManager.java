/*
 * Routes every scheduled reply through one Handler bound to the main looper, so delivery runs on
 * the UI thread whichever thread scheduled it. It is a singleton, so the home listener and the
 * single chat-screen registration are shared by all callers. register replaces any earlier chat
 * listener and id, and release clears them, so at most one chat screen hears replies at a time.
 */
package chat.appointment.play.Zimconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimutils.AppUtils;

/**
 * Delivers an anchor's scheduled reply when its time comes. A Message carries the anchor's id
 * (what) and the text (obj); when it is due the text goes into the chat record as received from
 * the anchor, to the open chat screen if it is that anchor's (register), and to the home screen
 * (setCallback) for the new-message badge.
 */
public class AutoReplyManager {
    private static AutoReplyManager instance;
    private final Context appContext;
    private final Handler handler;
    private ZimHomeActivity.EventCallback homeListener;
    private ZimMessageActivity.DelayedMessageCallback messageListener;
    private int pendingWhat;

    private AutoReplyManager(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to an activity.
        appContext = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String text = (String) msg.obj;
                AppUtils.reportEvent(appContext, text, AppUtils.getUserId(appContext), msg.what + "", false);
                // Only the registered chat screen gets its own anchor's replies. After
                // register("42", cb), a message with what 42 reaches cb, while what 7 only goes to
                // the home listener. After release the listener is null, so nothing reaches a chat
                // screen.
                if (msg.what == pendingWhat && messageListener != null) {
                    messageListener.show(text);
                }
                if (homeListener != null) {
                    homeListener.onEventPost(msg.what, text);
                }
            }
        };
    }

    public static AutoReplyManager getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // their context.
        if (instance == null) {
            instance = new AutoReplyManager(context);
        }
        return instance;
    }

    /**
     * An opening question for an anchor to ask: one of ZimChatTemplates' greetings, "" until
     * they are built.
     */
    public static String getCommand() {
        return ZimChatTemplates.getRandomReply();
    }

    public void setCallback(ZimHomeActivity.EventCallback callback) {
        this.homeListener = callback;
    }

    /**
     * The chat screen open with friendId gets that anchor's replies; friendId must be numeric.
     */
    public void register(String friendId, ZimMessageActivity.DelayedMessageCallback callback) {
        this.messageListener = callback;
        // Message.what is an int, so the id must also fit in an int. Otherwise parseInt throws
        // NumberFormatException.
        this.pendingWhat = Integer.parseInt(friendId);
    }

    /**
     * The chat screen has closed.
     */
    public void release() {
        this.messageListener = null;
        this.pendingWhat = 0;
    }

    /**
     * Delivers message after delaySeconds seconds.
     */
    public void sendMessage(Message message, int delaySeconds) {
        // Converts seconds to milliseconds in long arithmetic, so 5 gives 5000. A zero or negative
        // delay delivers on the next pass of the main looper.
        handler.sendMessageDelayed(message, delaySeconds * 1000L);
    }

    public void scheduleReply(Message message, int delaySeconds) {
        sendMessage(message, delaySeconds);
    }
}
