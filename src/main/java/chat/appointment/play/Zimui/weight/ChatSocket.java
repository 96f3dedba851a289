package chat.appointment.play.Zimui.weight;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;
import chat.appointment.play.Zimui.entity.message.ZimMsgStateEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Client of the robot chat WebSocket ws://&lt;host&gt;/chatserver/robot/chat/&lt;user id&gt;, where the
 * virtual anchors answer the user. One JSON object per text frame.
 * <p>
 * Sent: {"type":"greet","anchorid","content","delay"} (the user said something, the anchor
 * answers with her next question card or line), {"type":"reply","anchorid","content","delay"}
 * (the anchor says content), {"type":"answer","anchorid","recordId","content","delay"} (the user
 * chose an option of question card recordId) and {"type":"ping"}; delay is in seconds and the
 * server waits it before the anchor reads.
 * <p>
 * Received, handed to the listeners on the main thread: "state" {userid, state} to the
 * StateListener (and kept in SP "&lt;userid&gt;ChatState"), "rule" {vibrate, record} to the
 * RuleListener (the record kept in SP "&lt;anchorid&gt;zimMsgRuleRecord"), "push" {userid} to the push
 * callback; "pong", "kefu" and "error" are only logged.
 * <p>
 * The socket opens when the client is made and opens again on the next send after it closed,
 * until its owner closes the client.
 */
public class ChatSocket {
    private static final String TAG = "ChatSocket";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, ChatSocket> INSTANCES = new HashMap<>();

    /** The kind of list the user was started on ("附近"), the place named in the greetings. */
    public static String type = "";
    /** The user's address, shown on the profile editor. */
    public static String currentAddress = "";

    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private WebSocket webSocket;
    private boolean closedByOwner;
    private StateListener stateListener;
    private RuleListener ruleListener;
    private ZimHomeActivity.PushInfoCallback pushCallback;

    private ChatSocket(String url) {
        this.url = url;
    }

    /** A client for url, connecting at once. */
    public static ChatSocket create(String url) {
        ChatSocket socket = new ChatSocket(url);
        socket.connect();
        return socket;
    }

    /** Same as create: a new client for url, connecting at once. */
    public static ChatSocket connect(String url) {
        return create(url);
    }

    /** The one client shared by everybody asking for url. */
    public static ChatSocket getInstance(String url) {
        synchronized (INSTANCES) {
            ChatSocket socket = INSTANCES.get(url);
            if (socket == null) {
                socket = create(url);
                INSTANCES.put(url, socket);
            }
            return socket;
        }
    }

    /**
     * Adds a message the user sent to friendid to the chat record kept on the phone (content as
     * stored: a ZimMsgRuleRecord as JSON).
     */
    public static void recordLocalMessage(String content, String friendid, boolean isSelf) {
        ZimChatApplication app = ZimChatApplication.getInstance();
        AppUtils.insertMessage(app, content, friendid, AppUtils.getUserId(app), isSelf);
    }

    /** Opens the socket unless it is open or opening, or the client was closed. */
    public synchronized void connect() {
        if (webSocket == null && !closedByOwner) {
            webSocket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new Listener());
        }
    }

    /** Closes the socket for good: the owner is done with it, and no later send opens it again. */
    public synchronized void close() {
        closedByOwner = true;
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setRuleListener(RuleListener listener) {
        ruleListener = listener;
    }

    public void setPushCallback(ZimHomeActivity.PushInfoCallback callback) {
        pushCallback = callback;
    }

    /** Keeps the link alive; the server answers with a pong. */
    public void ping() {
        JSONObject frame = new JSONObject(true);
        frame.put("type", "ping");
        sendFrame(frame);
    }

    // ---- the user greets or writes: the anchor answers as she likes ----

    /** The user wrote text in the chat with the anchor; she answers at once. */
    public void sendText(long anchorId, String text) {
        greet(String.valueOf(anchorId), text, 0);
    }

    /** The user liked the anchor's post; she answers at once. */
    public void send(String anchorId) {
        greet(anchorId, "", 0);
    }

    /** The user liked the anchor's post; she answers at once. */
    public void sendNotice(String anchorId) {
        greet(anchorId, "", 0);
    }

    /** After delay seconds the anchor goes on by herself (her next question or line). */
    public void sendDelayedNotice(String anchorId, int delay) {
        greet(anchorId, "", delay);
    }

    /** After delay seconds the anchor goes on by herself (her next question or line). */
    public void sendFollowUpQuestion(String anchorId, int delay) {
        greet(anchorId, "", delay);
    }

    /** After delay seconds the anchor goes on by herself (her next question or line). */
    public void sendRandomReply(String anchorId, int delay) {
        greet(anchorId, "", delay);
    }

    /** After delay seconds the anchor goes on by herself (her next question or line). */
    public void sendFriendRequest(String anchorId, int delay) {
        greet(anchorId, "", delay);
    }

    /** After delay seconds the anchor goes on by herself (her next question or line). */
    public void sendDelayedRobotMessage(String anchorId, int delay) {
        greet(anchorId, "", delay);
    }

    /** After delay seconds the anchor goes on by herself (her next question or line). */
    public void sendCommand(String anchorId, int delay) {
        greet(anchorId, "", delay);
    }

    // ---- the user greeted: the anchor answers the greeting ----

    public void sendGreetingReply(String anchorId, String greeting, int delay) {
        answerGreeting(anchorId, greeting, delay);
    }

    public void sendNormalReply(String anchorId, String greeting, int delay) {
        answerGreeting(anchorId, greeting, delay);
    }

    public void sendDelayedGreeting(String anchorId, String greeting, int delay) {
        answerGreeting(anchorId, greeting, delay);
    }

    public void sendGreetingWithDelay(String anchorId, String greeting, int delay) {
        answerGreeting(anchorId, greeting, delay);
    }

    // ---- the anchor says what the app picked ----

    /** After delay seconds the anchor answers the user's question with answer. */
    public void sendAnswer(String anchorId, String answer, int delay) {
        reply(anchorId, answer, delay);
    }

    /** After delay seconds the anchor answers the user's question with answer. */
    public void sendAutoReply(String anchorId, String answer, int delay) {
        reply(anchorId, answer, delay);
    }

    /** After delay seconds the anchor answers the user's question with answer. */
    public void sendMessageWithDelay(String anchorId, String answer, int delay) {
        reply(anchorId, answer, delay);
    }

    /**
     * After delay seconds the anchor answers text: one of the answers ZimChatTemplates keeps for
     * it when it is one of the greetings, else text itself (an answer the app picked).
     */
    public void sendReply(String anchorId, String text, int delay) {
        replyTo(anchorId, text, delay);
    }

    /** As sendReply. */
    public void sendDelayedReply(String anchorId, String text, int delay) {
        replyTo(anchorId, text, delay);
    }

    // ---- the user answers a question card ----

    /**
     * The user chose option content on the anchor's question card: the one kept in SP (the chat
     * offers its options), else record.
     */
    public void sendAnswer(String content, String anchorId, ZimMsgRuleRecord record) {
        String stored = SpUtils.getString(ZimChatApplication.getInstance(), anchorId + "zimMsgRuleRecord", "");
        JSONObject frame = new JSONObject(true);
        frame.put("type", "answer");
        frame.put("anchorid", anchorId);
        frame.put("recordId", stored.isEmpty() ? record.getId() : JSON.parseObject(stored, ZimMsgRuleRecord.class).getId());
        frame.put("content", content);
        frame.put("delay", 0);
        sendFrame(frame);
    }

    private void replyTo(String anchorId, String text, int delay) {
        String answer = templateAnswer(text);
        reply(anchorId, answer != null ? answer : text, delay);
    }

    private void answerGreeting(String anchorId, String greeting, int delay) {
        String answer = templateAnswer(greeting);
        if (answer != null) {
            reply(anchorId, answer, delay);
        } else {
            greet(anchorId, greeting, delay);
        }
    }

    /** One of the answers ZimChatTemplates keeps for greeting, or null when it has none. */
    private String templateAnswer(String greeting) {
        String[] answers = ZimChatTemplates.replyMap.get(greeting);
        if (answers == null || answers.length == 0) {
            return null;
        }
        return answers[random.nextInt(answers.length)];
    }

    private void greet(String anchorId, String content, int delay) {
        JSONObject frame = new JSONObject(true);
        frame.put("type", "greet");
        frame.put("anchorid", anchorId);
        frame.put("content", content);
        frame.put("delay", delay);
        sendFrame(frame);
    }

    private void reply(String anchorId, String content, int delay) {
        JSONObject frame = new JSONObject(true);
        frame.put("type", "reply");
        frame.put("anchorid", anchorId);
        frame.put("content", content);
        frame.put("delay", delay);
        sendFrame(frame);
    }

    private void sendFrame(JSONObject frame) {
        WebSocket socket;
        synchronized (this) {
            connect();
            socket = webSocket;
        }
        if (socket != null) {
            socket.send(frame.toJSONString());
        }
    }

    private synchronized void closed(WebSocket socket) {
        if (webSocket == socket) {
            webSocket = null;
        }
    }

    private void receive(String text) {
        JSONObject frame;
        try {
            frame = JSON.parseObject(text);
        } catch (RuntimeException e) {
            Log.w(TAG, "not JSON: " + text);
            return;
        }
        if (frame == null) {
            return;
        }
        String kind = frame.getString("type");
        if ("state".equals(kind)) {
            final ZimMsgStateEntity state = new ZimMsgStateEntity();
            state.setUserid(frame.getString("userid"));
            state.setState(frame.getString("state"));
            // The chat screen shows it in its title when it opens.
            SpUtils.putString(ZimChatApplication.getInstance(), state.getUserid() + "ChatState", state.getState());
            final StateListener listener = stateListener;
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(state);
                    }
                });
            }
        } else if ("rule".equals(kind)) {
            final boolean vibrate = frame.getBooleanValue("vibrate");
            final ZimMsgRuleRecord record = frame.getObject("record", ZimMsgRuleRecord.class);
            if (record != null) {
                // The anchor's latest line or question: the chat screen offers its options again.
                SpUtils.putString(ZimChatApplication.getInstance(), record.getAnchorid() + "zimMsgRuleRecord",
                        JSON.toJSONString(record));
            }
            final RuleListener listener = ruleListener;
            if (listener != null && record != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRuleReceived(vibrate, record);
                    }
                });
            }
        } else if ("push".equals(kind)) {
            final String userid = frame.getString("userid");
            final ZimHomeActivity.PushInfoCallback callback = pushCallback;
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPushRequest(userid);
                    }
                });
            }
        } else {
            Log.d(TAG, text);
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            receive(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
            closed(webSocket);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.w(TAG, "robot chat " + url + ": " + t);
            closed(webSocket);
        }
    }

    /** Hears the anchors' read / typing / name state ("读", "输", "名"). */
    public interface StateListener {
        void onStateChanged(ZimMsgStateEntity stateEntity);
    }

    /** Hears the anchors' messages and question cards; isVibrate: the phone should vibrate. */
    public interface RuleListener {
        void onRuleReceived(boolean isVibrate, ZimMsgRuleRecord ruleRecord);
    }
}
