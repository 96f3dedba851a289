// Stand-in for the app's server: the robot chat WebSocket ws://<host>/chatserver/robot/chat/<id>,
// where the virtual anchors answer the user. The app's client for it is ChatSocket
// (Zimui/weight/ChatSocket).
//
// Wire format: one JSON object per text frame.
//
// The id at the end of the URL names the user: a user id, or the device id (imei) the user
// registered with; anything else is kept as its own name. Every frame for a user goes to every
// socket open for him.
//
// App -> server:
//   {"type":"ping"}
//       answered with {"type":"pong","time":"yyyy-MM-dd HH:mm:ss"}; recorded as "ping" {user}.
//   {"type":"greet","anchorid":"101","content":"你好","delay":15}
//       the user said something to the anchor (a greeting, a free text, a like; content may be
//       empty). After delay seconds she answers: her next question card while her script has one
//       left (robot.questions of seed.json, in order, per user and anchor), else her next plain
//       line (robot.replies, in turn).
//   {"type":"reply","anchorid":"101","content":"是的","delay":15}
//       after delay seconds the anchor says content as it is (the app picked her answer).
//   {"type":"answer","anchorid":"101","recordId":12,"content":"北京","delay":0}
//       the user chose option content on question card recordId. After delay seconds she says the
//       follow-up of that option, then her next question card if one is left; when the script is
//       done and she is online and may push, the server also sends a push (below).
//   delay is in seconds (each Store.delaySecondMillis long; 0 or missing: at once). A frame of
//   another type, or for an unknown anchor, is answered with {"type":"error","msg":"..."}.
//
// Server -> app, for each answer of an anchor, in this order:
//   {"type":"state","userid":"101","state":"读"}   she read the user's message
//   {"type":"state","userid":"101","state":"输"}   she is typing (Store.typingMillis long)
//   {"type":"rule","vibrate":true,"record":{"id":12,"anchorid":101,"content":"...","type":"word",
//        "answer":[{"option":"北京"},{"option":"上海"}]}}
//       a ZimMsgRuleRecord: "answer" only on question cards (the options to offer); the server
//       also stores it as a message from the anchor (api/message/list returns it, the record as
//       JSON in "content").
//   {"type":"state","userid":"101","state":"名"}   back to her name
// (ZimMsgStateEntity is {userid, state}.) Besides:
//   {"type":"push","userid":"30000001"}   an anchor wants to call the user: the app asks
//       api/anchor/push/info with this userid for who.
//   {"type":"kefu","userid":"30000001","content":"..."}   customer service answered
//       (api/kefu/get lists it).
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/** The robot chat: answers the app's frames as the anchors and pushes their messages. */
class RobotChat {
    private final Store store;
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "appserver-robot");
                    t.setDaemon(true);
                    return t;
                }
            });

    RobotChat(Store store) {
        this.store = store;
    }

    /** Answers the upgrade request of ws://.../robot/chat/<pathId>. */
    MockResponse upgrade(String pathId) {
        String user = pathId;
        synchronized (store) {
            Store.User u = store.user(pathId);
            if (u == null) {
                u = store.userByImei(pathId);
            }
            if (u != null) {
                user = String.valueOf(u.userid);
            }
        }
        return new MockResponse().withWebSocketUpgrade(new Listener(user));
    }

    void shutdown() {
        timer.shutdownNow();
        List<WebSocket> open = new ArrayList<>();
        synchronized (sockets) {
            for (List<WebSocket> list : sockets.values()) {
                open.addAll(list);
            }
        }
        for (WebSocket ws : open) {
            ws.close(1001, "server shutdown");
        }
        // Lets the close handshakes finish (onClosed forgets each socket) before the server goes.
        long end = System.currentTimeMillis() + 1000;
        synchronized (sockets) {
            while (openCount() > 0 && System.currentTimeMillis() < end) {
                try {
                    sockets.wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private int openCount() {
        int n = 0;
        for (List<WebSocket> list : sockets.values()) {
            n += list.size();
        }
        return n;
    }

    int openSockets(String user) {
        synchronized (sockets) {
            List<WebSocket> list = sockets.get(user);
            return list == null ? 0 : list.size();
        }
    }

    /** Tells the user's sockets that customer service answered. */
    void kefu(String userid, String content) {
        JSONObject m = new JSONObject(true);
        m.put("type", "kefu");
        m.put("userid", userid);
        m.put("content", content);
        send(userid, m);
    }

    private class Listener extends WebSocketListener {
        final String user;

        Listener(String user) {
            this.user = user;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (sockets) {
                List<WebSocket> list = sockets.get(user);
                if (list == null) {
                    list = new ArrayList<>();
                    sockets.put(user, list);
                }
                list.add(ws);
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            receive(user, ws, text);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            forget(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            forget(ws);
        }

        private void forget(WebSocket ws) {
            synchronized (sockets) {
                List<WebSocket> list = sockets.get(user);
                if (list != null) {
                    list.remove(ws);
                }
                sockets.notifyAll();
            }
        }
    }

    private void receive(final String user, WebSocket ws, String text) {
        JSONObject m;
        try {
            m = JSON.parseObject(text);
        } catch (RuntimeException e) {
            ws.send(error("not JSON: " + text));
            return;
        }
        final String type = m == null ? null : m.getString("type");
        if ("ping".equals(type)) {
            synchronized (store) {
                store.record("ping", Collections.singletonMap("user", user));
            }
            JSONObject pong = new JSONObject(true);
            pong.put("type", "pong");
            pong.put("time", Store.now());
            ws.send(pong.toJSONString());
            return;
        }
        if (!"greet".equals(type) && !"reply".equals(type) && !"answer".equals(type)) {
            ws.send(error("unknown type: " + type));
            return;
        }
        final Store.Anchor anchor;
        synchronized (store) {
            anchor = store.anchor(String.valueOf(m.getString("anchorid")));
        }
        if (anchor == null) {
            ws.send(error("unknown anchor: " + m.getString("anchorid")));
            return;
        }
        final String content = m.getString("content") == null ? "" : m.getString("content");
        final long recordId = m.getLongValue("recordId");
        long second;
        synchronized (store) {
            second = store.delaySecondMillis;
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                answer(user, anchor, type, content, recordId);
            }
        }, m.getLongValue("delay") * second, TimeUnit.MILLISECONDS);
    }

    /** Works out what the anchor says, then reads, types and says it. */
    private void answer(String user, Store.Anchor anchor, String type, String content, long recordId) {
        List<JSONObject> records = new ArrayList<>();
        boolean push = false;
        synchronized (store) {
            Store.User u = store.user(user);
            if (u != null) {
                java.util.Set<Long> seen = store.visitors.get(u.userid);
                if (seen == null) {
                    seen = new LinkedHashSet<>();
                    store.visitors.put(u.userid, seen);
                }
                seen.remove(anchor.userid);
                seen.add(anchor.userid);
            }
            String key = user + ":" + anchor.userid;
            if (type.equals("reply")) {
                records.add(record(anchor, content, null));
            } else if (type.equals("greet")) {
                records.add(nextCardOrLine(key, anchor));
            } else {
                records.add(record(anchor, followUp(recordId, content, key), null));
                int next = progress(key);
                if (next < store.robotQuestions.size()) {
                    records.add(nextCardOrLine(key, anchor));
                } else {
                    push = anchor.push && anchor.online;
                }
            }
            for (JSONObject r : records) {
                Store.Message msg = new Store.Message();
                msg.id = store.nextId();
                msg.senderid = String.valueOf(anchor.userid);
                msg.friendid = user;
                msg.content = r.toJSONString();
                msg.sendTime = Store.now();
                store.messages.add(msg);
            }
        }
        send(user, state(anchor, "读"));
        say(user, anchor, records, 0, push);
    }

    /** Types for a while, then says records[i], and so on. */
    private void say(final String user, final Store.Anchor anchor, final List<JSONObject> records,
                     final int i, final boolean push) {
        if (i == records.size()) {
            if (push) {
                JSONObject m = new JSONObject(true);
                m.put("type", "push");
                m.put("userid", user);
                send(user, m);
            }
            return;
        }
        send(user, state(anchor, "输"));
        long typing;
        synchronized (store) {
            typing = store.typingMillis;
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                JSONObject m = new JSONObject(true);
                m.put("type", "rule");
                m.put("vibrate", true);
                m.put("record", records.get(i));
                send(user, m);
                send(user, state(anchor, "名"));
                say(user, anchor, records, i + 1, push);
            }
        }, typing, TimeUnit.MILLISECONDS);
    }

    private int progress(String key) {
        Integer n = store.robotProgress.get(key);
        return n == null ? 0 : n;
    }

    private JSONObject nextCardOrLine(String key, Store.Anchor anchor) {
        int next = progress(key);
        if (next < store.robotQuestions.size()) {
            store.robotProgress.put(key, next + 1);
            JSONObject q = store.robotQuestions.getJSONObject(next);
            JSONArray options = new JSONArray();
            for (Object o : q.getJSONArray("options")) {
                JSONObject option = new JSONObject(true);
                option.put("option", ((JSONObject) o).getString("option"));
                options.add(option);
            }
            JSONObject card = record(anchor, q.getString("content"), options);
            store.robotCards.put(card.getLong("id"), next);
            return card;
        }
        return record(anchor, nextLine(key), null);
    }

    /** The follow-up of the chosen option, or the next plain line. */
    private String followUp(long recordId, String chosen, String key) {
        Integer index = store.robotCards.get(recordId);
        if (index != null) {
            for (Object o : store.robotQuestions.getJSONObject(index).getJSONArray("options")) {
                JSONObject option = (JSONObject) o;
                if (chosen.equals(option.getString("option"))) {
                    return option.getString("reply");
                }
            }
        }
        return nextLine(key);
    }

    private String nextLine(String key) {
        String lineKey = key + ":line";
        Integer n = store.robotProgress.get(lineKey);
        int i = n == null ? 0 : n;
        store.robotProgress.put(lineKey, i + 1);
        return store.robotReplies.get(i % store.robotReplies.size());
    }

    private JSONObject record(Store.Anchor anchor, String content, JSONArray options) {
        JSONObject r = new JSONObject(true);
        r.put("id", store.nextId());
        r.put("anchorid", anchor.userid);
        r.put("content", content);
        r.put("type", "word");
        if (options != null) {
            r.put("answer", options);
        }
        return r;
    }

    private static JSONObject state(Store.Anchor anchor, String state) {
        JSONObject m = new JSONObject(true);
        m.put("type", "state");
        m.put("userid", String.valueOf(anchor.userid));
        m.put("state", state);
        return m;
    }

    private static String error(String msg) {
        JSONObject m = new JSONObject(true);
        m.put("type", "error");
        m.put("msg", msg);
        return m.toJSONString();
    }

    private void send(String user, JSONObject m) {
        List<WebSocket> open;
        synchronized (sockets) {
            List<WebSocket> list = sockets.get(user);
            open = list == null ? new ArrayList<WebSocket>() : new ArrayList<>(list);
        }
        String text = m.toJSONString();
        for (WebSocket ws : open) {
            ws.send(text);
        }
    }
}
