// Stand-in for the app's server: answers every HTTP call of the app
// from the Store. The app's URLs are http://<any host>/chatserver//api/... (and https for the
// payments); the JVM's proxy settings bring them here, so the route is read from the request line
// ("POST http://chat.example/chatserver//api/user/login HTTP/1.1"), not from getPath().
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * One Dispatcher for both servers: a switch on the path after /chatserver/, the static pages,
 * the images (uploads, and placeholder PNGs for any other image path) and the robot WebSocket.
 * The HTTPS server's copy ({@code tls}) also opens the CONNECT tunnel.
 */
class ApiDispatcher extends Dispatcher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Store store;
    private final RobotChat robot;
    private final boolean tls;
    private final Map<String, byte[]> placeholders = new HashMap<>();

    ApiDispatcher(Store store, RobotChat robot, boolean tls) {
        this.store = store;
        this.robot = robot;
        this.tls = tls;
    }

    /** The HTTPS server asks this before the CONNECT: the tunnel turns into TLS after it. */
    @Override
    public MockResponse peek() {
        return tls ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String[] line = request.getRequestLine().split(" ");
        String method = line[0];
        if (method.equals("CONNECT")) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        String target = line.length > 1 ? line[1] : "/";
        String host = request.getHeader("Host");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int start = target.indexOf("//") + 2;
            int slash = target.indexOf('/', start);
            host = target.substring(start, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        String query = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        if (target.startsWith("/chatserver/")) {
            String route = target.substring("/chatserver/".length());
            while (route.startsWith("/")) {
                route = route.substring(1);
            }
            if (route.startsWith("robot/chat/")) {
                if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return robot.upgrade(route.substring("robot/chat/".length()));
                }
                return notFound(method, target);
            }
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, Store.Upload> files = new LinkedHashMap<>();
            parseForm(query, form);
            readBody(request, form, files);
            synchronized (store) {
                Object answer = api(route, form, files, host);
                if (answer == null) {
                    return notFound(method, target);
                }
                MockResponse response = json(answer);
                Long delay = store.answerDelays.get(route);
                return delay == null ? response : response.setHeadersDelay(delay, TimeUnit.MILLISECONDS);
            }
        }
        // the terms screen's pages, and the same pages under the start screen's privacy links
        if (target.equals("/user/app/useragreement.html") || target.equals("/user/hwbubblefundating/useragreement.html")) {
            return page("useragreement");
        }
        if (target.equals("/user/app/privacy.html") || target.equals("/user/hwbubblefundating/privacy.html")) {
            return page("privacy");
        }
        String lower = target.toLowerCase();
        if (method.equals("GET") && (lower.endsWith(".png") || lower.endsWith(".jpg")
                || lower.endsWith(".jpeg") || lower.endsWith(".gif") || lower.endsWith(".webp"))) {
            return image(target);
        }
        return notFound(method, target);
    }

    /** The answer of one API call (a JSON object), or null for an unknown route. */
    private Object api(String route, Map<String, String> f, Map<String, Store.Upload> files, String host) {
        String userid = value(f, "userid");
        Store.User me = store.user(userid);
        switch (route) {
            // ---- account ----
            case "api/user/info/by/imei": {
                return login(store.userByImei(value(f, "imei")));
            }
            case "api/user/login": {
                return login(me);
            }
            case "api/user/register": {
                Store.User u = store.newUser(value(f, "nickName"), number(f, "age"),
                        value(f, "imei"), value(f, "channel"));
                return login(u);
            }
            case "api/sys/setting/list": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : store.settings.entrySet()) {
                    JSONObject s = new JSONObject(true);
                    s.put("keys", e.getKey());
                    s.put("values", e.getValue());
                    list.add(s);
                }
                return ok(list);
            }
            case "api/device/active":
                store.record("device", f);
                return ok(null);
            case "api/user/info":
                return me == null ? fail("用户不存在") : ok(userJson(me));
            case "api/user/location/save":
                if (me == null) {
                    return fail("用户不存在");
                }
                me.lat = value(f, "lat");
                me.lng = value(f, "lng");
                return ok(null);
            case "api/user/heart":
                if (me == null) {
                    return fail("用户不存在");
                }
                me.lastHeart = System.currentTimeMillis();
                return ok(null);
            case "api/user/photo/update":
            case "api/user/name/update":
            case "api/user/height/update":
            case "api/user/address/update":
            case "api/user/emotion/state/update":
            case "api/user/label/update":
                if (me == null) {
                    return fail("用户不存在");
                }
                if (f.containsKey("photo")) {
                    me.photo = f.get("photo");
                }
                if (f.containsKey("name")) {
                    me.nickName = f.get("name");
                }
                if (f.containsKey("height")) {
                    me.height = number(f, "height");
                }
                if (f.containsKey("address")) {
                    me.address = f.get("address");
                }
                if (f.containsKey("emotionState")) {
                    me.emotionState = f.get("emotionState");
                }
                if (f.containsKey("label")) {
                    me.label = f.get("label");
                }
                me.lastTime = Store.now();
                return ok(null);

            // ---- anchors ----
            case "api/voice/anchor/list": {
                List<Store.Anchor> list = new ArrayList<>();
                for (Store.Anchor a : store.anchors.values()) {
                    if (a.userid < 1000000) {
                        list.add(a);
                    }
                }
                Collections.sort(list, new Comparator<Store.Anchor>() {
                    @Override
                    public int compare(Store.Anchor a, Store.Anchor b) {
                        return Boolean.compare(b.online, a.online);
                    }
                });
                return ok(girls(page(list, f)));
            }
            case "api/virtual/push/anchor/ids": {
                JSONArray ids = new JSONArray();
                for (Store.Anchor a : store.anchors.values()) {
                    if (a.userid < 1000000 && a.push) {
                        ids.add(String.valueOf(a.userid));
                    }
                }
                return ok(ids);
            }
            case "api/voice/real/anchor": {
                List<Store.Anchor> real = new ArrayList<>();
                for (Store.Anchor a : store.anchors.values()) {
                    if (a.userid >= 1000000 && a.online) {
                        real.add(a);
                    }
                }
                if (real.isEmpty()) {
                    return ok(null);
                }
                long virtual = Math.abs((long) number(f, "virtualAnchorid"));
                JSONObject data = new JSONObject(true);
                data.put("anchorid", real.get((int) (virtual % real.size())).userid);
                return ok(data);
            }
            case "api/anchor/online/state":
            case "api/anchor/rtm/state": {
                JSONObject r = new JSONObject(true);
                Store.Anchor a = store.anchor(userid);
                if (a != null) {
                    r.put("code", 0);
                    r.put("onlineState", a.online ? "在线" : "离线");
                    r.put("rtmState", a.rtm ? "Y" : "N");
                } else if (me != null) {
                    boolean online = System.currentTimeMillis() - me.lastHeart < 120000;
                    r.put("code", 0);
                    r.put("onlineState", online ? "在线" : "离线");
                    r.put("rtmState", online ? "Y" : "N");
                } else {
                    r.put("code", 1);
                    r.put("msg", "用户不存在");
                }
                return r;
            }
            case "api/anchor/push/info": {
                Store.Anchor caller = null;
                for (int i = store.messages.size() - 1; i >= 0 && caller == null; i--) {
                    Store.Message m = store.messages.get(i);
                    Store.Anchor a = store.anchor(m.senderid);
                    if (m.friendid.equals(userid) && a != null && a.push && a.online) {
                        caller = a;
                    }
                }
                for (Iterator<Store.Anchor> it = store.anchors.values().iterator(); caller == null && it.hasNext(); ) {
                    Store.Anchor a = it.next();
                    if (a.push && a.online) {
                        caller = a;
                    }
                }
                return ok(caller == null ? null : girlJson(caller));
            }
            case "api/anchor/detail": {
                Store.Anchor a = store.anchor(value(f, "anchorid"));
                return a == null ? fail("主播不存在") : ok(anchorDetail(a, userid));
            }
            case "api/appointment/list/anchor": {
                Store.Anchor a = store.anchor(value(f, "anchorid"));
                JSONArray list = new JSONArray();
                for (Store.Appointment p : newestFirst(store.appointments)) {
                    if (a != null && p.userid == a.userid) {
                        JSONObject o = new JSONObject(true);
                        o.put("id", p.id);
                        o.put("name", a.name);
                        o.put("createTime", p.createTime);
                        o.put("type", p.type);
                        o.put("address", p.address);
                        o.put("detail", p.detail);
                        o.put("time", p.time);
                        list.add(o);
                    }
                }
                return ok(list);
            }
            case "api/attention/add":
            case "api/attention/cancel": {
                if (me == null) {
                    return fail("用户不存在");
                }
                Set<Long> set = store.follows.get(me.userid);
                if (set == null) {
                    set = new java.util.LinkedHashSet<>();
                    store.follows.put(me.userid, set);
                }
                long friend = number(f, "friendid");
                if (route.endsWith("add")) {
                    set.add(friend);
                } else {
                    set.remove(friend);
                }
                return ok(null);
            }
            case "api/anchor/video/list": {
                List<Store.Anchor> list = new ArrayList<>();
                for (Store.Anchor a : store.anchors.values()) {
                    if (a.anchorType.equals("video")) {
                        list.add(a);
                    }
                }
                return ok(girls(list));
            }
            case "api/anchor/list/by/type": {
                List<Store.Anchor> list = new ArrayList<>();
                for (Store.Anchor a : store.anchors.values()) {
                    if (a.types.contains(value(f, "type"))) {
                        list.add(a);
                    }
                }
                return ok(girls(list));
            }
            case "api/all/video/list":
            case "api/video/select/list": {
                JSONArray list = new JSONArray();
                boolean select = route.equals("api/video/select/list");
                for (Store.Anchor a : store.anchors.values()) {
                    if (a.userid >= 1000000) {
                        continue;   // the video pages' anchors are api/voice/anchor/list's, where AppConfig.findGirl looks
                    }
                    for (Store.Video v : a.videos) {
                        JSONObject o = new JSONObject(true);
                        o.put("userid", v.userid);
                        o.put("videoUrl", v.videoUrl);
                        if (select) {
                            if (!a.online) {
                                continue;
                            }
                            o.put("videoId", v.videoid);
                        } else {
                            o.put("videoid", v.videoid);
                            o.put("isDynamic", "0");
                            o.put("submitTime", v.submitTime);
                            o.put("thumbnailUrl", v.thumbnailUrl);
                            o.put("isThumbnailExist", v.thumbnailUrl.isEmpty() ? "N" : "Y");
                        }
                        list.add(o);
                    }
                }
                return ok(list);
            }
            case "api/anchor/fetch/get": {
                List<Store.Anchor> callers = new ArrayList<>();
                for (Store.Anchor a : store.anchors.values()) {
                    if (a.push && a.online) {
                        callers.add(a);
                    }
                }
                if (me == null || callers.isEmpty()) {
                    return ok(null);
                }
                Integer n = store.fetchCount.get(me.userid);
                int count = n == null ? 0 : n;
                store.fetchCount.put(me.userid, count + 1);
                Store.Anchor a = callers.get(count % callers.size());
                JSONObject data = new JSONObject(true);
                data.put("userid", a.userid);
                data.put("nickName", a.name);
                data.put("photo", a.photo);
                data.put("state", a.state);
                return ok(data);
            }

            // ---- chat ----
            case "api/msg/push":
                store.record("push", f);
                return ok(null);
            case "api/message/add": {
                Store.Message m = new Store.Message();
                m.id = store.nextId();
                m.senderid = userid;
                m.friendid = value(f, "friendid");
                m.content = value(f, "content");
                m.sendTime = Store.now();
                store.messages.add(m);
                return ok(null);
            }
            case "api/message/record/update": {
                for (Store.Message m : store.messages) {
                    if (m.friendid.equals(userid) && m.senderid.equals(value(f, "friendid"))) {
                        m.read = true;
                    }
                }
                return ok(null);
            }
            case "api/message/list": {
                String friend = value(f, "friendid");
                JSONArray list = new JSONArray();
                for (Store.Message m : store.messages) {
                    if ((m.senderid.equals(userid) && m.friendid.equals(friend))
                            || (m.senderid.equals(friend) && m.friendid.equals(userid))) {
                        JSONObject o = new JSONObject(true);
                        o.put("senderid", m.senderid);
                        o.put("friendid", m.friendid);
                        o.put("content", m.content);
                        o.put("sendTime", m.sendTime);
                        list.add(o);
                    }
                }
                JSONObject r = ok(list);
                Store.Anchor a = store.anchor(friend);
                if (a != null) {
                    r.put("anchorType", a.anchorType);
                }
                return r;
            }
            case "api/user/consume/record/insert":
                return consume(me, number(f, "consumeAmount"), value(f, "consumeType"));
            case "api/anchor/call/record/tmp/insert":
                store.record("callTmp", f);
                return consume(me, number(f, "consumeAmount"), value(f, "consumeType"));
            case "api/anchor/gift/insert":
                store.record("gift", f);
                return ok(null);
            case "api/anchor/call/record/insert":
                store.record("call", f);
                return ok(null);
            case "api/rank/list": {
                final Map<Long, Integer> total = new LinkedHashMap<>();
                for (Store.Consumption c : store.consumptions) {
                    Integer t = total.get(c.userid);
                    total.put(c.userid, (t == null ? 0 : t) + c.amount);
                }
                List<Long> ids = new ArrayList<>(total.keySet());
                Collections.sort(ids, new Comparator<Long>() {
                    @Override
                    public int compare(Long a, Long b) {
                        return total.get(b) - total.get(a);
                    }
                });
                JSONArray list = new JSONArray();
                for (Long id : ids) {
                    Store.User u = store.users.get(id);
                    if (u == null) {
                        continue;
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("userid", u.userid);
                    o.put("name", u.nickName);
                    o.put("photo", u.photo);
                    o.put("consume", total.get(id));
                    list.add(o);
                }
                return ok(list);
            }

            // ---- posts ----
            case "api/dynamic/list": {
                List<Store.Post> list = new ArrayList<>();
                long topic = number(f, "topicId");
                for (Store.Post p : newestFirst(store.posts)) {
                    if (store.anchors.containsKey(p.userid) && (topic == 0 || p.topicId == topic)) {
                        list.add(p);
                    }
                }
                return ok(posts(f.containsKey("page") ? page(list, f) : list, userid));
            }
            case "api/anchor/dynamic/info/list": {
                List<Store.Post> list = new ArrayList<>();
                for (Store.Post p : newestFirst(store.posts)) {
                    if (String.valueOf(p.userid).equals(value(f, "anchorId"))) {
                        list.add(p);
                    }
                }
                return ok(posts(list, userid));
            }
            case "api/topic/list": {
                JSONArray list = new JSONArray();
                for (Store.Topic t : store.topics) {
                    int count = 0;
                    for (Store.Post p : store.posts) {
                        if (p.topicId == t.id) {
                            count++;
                        }
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("id", t.id);
                    o.put("name", t.name);
                    o.put("bgPic", t.bgPic);
                    o.put("count", count);
                    list.add(o);
                }
                return ok(list);
            }
            case "api/dynamic/like/ok": {
                for (Store.Post p : store.posts) {
                    if (String.valueOf(p.dynamicid).equals(value(f, "dynamicid")) && p.likedBy.add(userid)) {
                        p.likeNum++;
                    }
                }
                return ok(null);
            }
            case "api/image/upload": {
                Store.Upload file = files.get("file");
                if (file == null) {
                    return fail("没有文件");
                }
                JSONObject r = ok(null);
                r.put("url", keep("image", file, host));
                return r;
            }
            case "api/user/dynamic/release":
                if (me == null) {
                    return fail("用户不存在");
                }
                me.releasedDynamic = true;
                return ok(null);
            case "api/user/dynamic/info/insert": {
                if (me == null) {
                    return fail("用户不存在");
                }
                Store.Post p = new Store.Post();
                p.dynamicid = store.nextId();
                p.userid = me.userid;
                p.content = value(f, "content");
                p.photoUrl = value(f, "photoUrl");
                p.fileType = p.photoUrl.isEmpty() ? "T" : "P";
                p.createTime = Store.now();
                store.posts.add(p);
                me.releasedDynamic = true;
                JSONObject data = new JSONObject(true);
                data.put("dynamicid", p.dynamicid);
                JSONObject r = ok(data);
                r.put("msg", "插入数据成功");
                return r;
            }
            case "api/user/dynamic/info/list": {
                JSONArray list = new JSONArray();
                for (Store.Post p : newestFirst(store.posts)) {
                    if (String.valueOf(p.userid).equals(userid)) {
                        JSONObject o = new JSONObject(true);
                        o.put("dynamicid", p.dynamicid);
                        o.put("content", p.content);
                        o.put("photoUrl", p.photoUrl);
                        o.put("createTime", p.createTime);
                        o.put("likeNum", p.likeNum);
                        o.put("commentList", new JSONArray());
                        list.add(o);
                    }
                }
                return ok(list);
            }

            // ---- profile lists ----
            case "api/attention/list":
            case "api/fans/list":
            case "api/beliked/list":
            case "api/lookme/list": {
                List<Long> ids = new ArrayList<>();
                long id = me == null ? -1 : me.userid;
                if (route.equals("api/attention/list") && store.follows.containsKey(id)) {
                    ids.addAll(store.follows.get(id));
                } else if (route.equals("api/fans/list")) {
                    for (Map.Entry<Long, Set<Long>> e : store.follows.entrySet()) {
                        if (e.getValue().contains(id)) {
                            ids.add(e.getKey());
                        }
                    }
                } else if (route.equals("api/beliked/list")) {
                    for (Store.Post p : store.posts) {
                        if (p.userid == id) {
                            for (String liker : p.likedBy) {
                                Long l = Long.valueOf(liker);
                                if (!ids.contains(l)) {
                                    ids.add(l);
                                }
                            }
                        }
                    }
                } else if (route.equals("api/lookme/list") && store.visitors.containsKey(id)) {
                    ids.addAll(store.visitors.get(id));
                    Collections.reverse(ids);
                }
                JSONArray list = new JSONArray();
                for (Long other : ids) {
                    JSONObject o = commonJson(other);
                    if (o != null) {
                        list.add(o);
                    }
                }
                return ok(list);
            }
            case "api/user/appointment/notice":
                return ok(me != null && me.releasedAppointment);
            case "api/user/dynamic/notice":
                return ok(me != null && me.releasedDynamic);

            // ---- album ----
            case "api/album/upload": {
                Store.Upload file = files.get("file");
                if (me == null || file == null) {
                    return fail(me == null ? "用户不存在" : "没有文件");
                }
                Store.Photo p = new Store.Photo();
                p.photoid = store.nextId();
                p.userid = me.userid;
                p.photoUrl = keep("album", file, host);
                store.photos.add(p);
                return ok(photoJson(p));
            }
            case "api/photo/list": {
                JSONArray list = new JSONArray();
                for (Store.Photo p : store.photos) {
                    if (String.valueOf(p.userid).equals(userid)) {
                        list.add(photoJson(p));
                    }
                }
                return ok(list);
            }
            case "api/user/photo/delete": {
                for (Iterator<Store.Photo> it = store.photos.iterator(); it.hasNext(); ) {
                    if (String.valueOf(it.next().photoid).equals(value(f, "photoid"))) {
                        it.remove();
                    }
                }
                return ok(null);
            }

            // ---- appointments and date places ----
            case "api/appointment/list": {
                JSONArray list = new JSONArray();
                for (Store.Appointment a : page(newestFirst(store.appointments), f)) {
                    JSONObject o = new JSONObject(true);
                    o.put("userid", a.userid);
                    Store.Anchor anchor = store.anchors.get(a.userid);
                    Store.User user = store.users.get(a.userid);
                    o.put("name", anchor != null ? anchor.name : user != null ? user.nickName : "");
                    o.put("photo", anchor != null ? anchor.photo : user != null ? user.photo : "");
                    o.put("age", anchor != null ? anchor.age : user != null ? user.age : 0);
                    o.put("label", anchor != null ? anchor.labelSelfEvaluation : user != null ? user.label : "");
                    o.put("type", a.type);
                    o.put("content", a.detail);
                    o.put("address", a.address);
                    o.put("time", a.time);
                    o.put("photoBg", a.photoBg);
                    o.put("createTime", a.createTime);
                    o.put("looked", a.looked);
                    o.put("maxLooked", a.maxLooked);
                    o.put("comment", a.comment);
                    o.put("maxComment", a.maxComment);
                    o.put("tax", a.tax);
                    o.put("maxTax", a.maxTax);
                    list.add(o);
                }
                return ok(list);
            }
            case "api/user/appointment/release":
                if (me == null) {
                    return fail("用户不存在");
                }
                me.releasedAppointment = true;
                return ok(null);
            case "api/user/appointment/insert": {
                if (me == null) {
                    return fail("用户不存在");
                }
                Store.Appointment a = new Store.Appointment();
                a.id = store.nextId();
                a.userid = me.userid;
                a.type = number(f, "type");
                a.address = value(f, "address");
                a.detail = value(f, "detail");
                a.time = value(f, "time");
                a.photoBg = value(f, "photoBg");
                a.createTime = Store.now();
                store.appointments.add(a);
                me.releasedAppointment = true;
                JSONObject data = new JSONObject(true);
                data.put("id", a.id);
                JSONObject r = ok(data);
                r.put("msg", "插入数据成功");
                return r;
            }
            case "api/user/appointment/list/user": {
                JSONArray list = new JSONArray();
                for (Store.Appointment a : newestFirst(store.appointments)) {
                    if (String.valueOf(a.userid).equals(userid)) {
                        JSONObject o = new JSONObject(true);
                        o.put("id", a.id);
                        o.put("type", String.valueOf(a.type));
                        o.put("address", a.address);
                        o.put("detail", a.detail);
                        o.put("time", a.time);
                        o.put("photoBg", a.photoBg);
                        o.put("createTime", a.createTime);
                        o.put("looked", a.looked);
                        o.put("maxLooked", a.maxLooked);
                        o.put("commentList", new JSONArray());
                        list.add(o);
                    }
                }
                return ok(list);
            }
            case "api/serial/list": {
                String address = value(f, "address");
                JSONArray list = new JSONArray();
                for (Store.Serial s : store.serials) {
                    if (s.city.isEmpty() || address.contains(s.city)) {
                        list.add(serialJson(s));
                    }
                }
                return ok(list);
            }
            case "api/item/list": {
                JSONArray list = new JSONArray();
                for (Store.Item i : store.items) {
                    Store.Serial s = serial(i.serialid);
                    if (value(f, "serialName").isEmpty() || (s != null && s.serialName.equals(value(f, "serialName")))) {
                        JSONObject o = new JSONObject(true);
                        o.put("itemid", i.itemid);
                        o.put("itemName", i.itemName);
                        o.put("photo", i.photo);
                        o.put("descr", i.descr);
                        o.put("imNum", i.imNum);
                        o.put("serialid", i.serialid);
                        o.put("serialName", s == null ? "" : s.serialName);
                        list.add(o);
                    }
                }
                return ok(list);
            }
            case "api/item/detail": {
                for (Store.Item i : store.items) {
                    if (String.valueOf(i.itemid).equals(value(f, "itemid"))) {
                        JSONObject o = new JSONObject(true);
                        o.put("itemid", i.itemid);
                        o.put("itemName", i.itemName);
                        o.put("photo", i.photo);
                        o.put("descr", i.descr);
                        JSONArray blocks = new JSONArray();
                        for (String text : i.content) {
                            JSONObject block = new JSONObject(true);
                            block.put("type", 1);
                            block.put("content", text);
                            blocks.add(block);
                        }
                        o.put("content", blocks);
                        return ok(o);
                    }
                }
                return fail("地点不存在");
            }

            // ---- customer service ----
            case "api/kefu/send": {
                boolean answered = false;
                for (Store.KefuMessage k : store.kefuMessages) {
                    answered |= k.userid.equals(userid) && k.sendFrom.equals("kefu");
                }
                store.kefuMessages.add(kefu(userid, value(f, "content"), value(f, "sendFrom")));
                if (!answered) {
                    store.kefuMessages.add(kefu(userid, store.kefuReply, "kefu"));
                    robot.kefu(userid, store.kefuReply);
                }
                return ok(null);
            }
            case "api/kefu/get": {
                List<Store.KefuMessage> mine = new ArrayList<>();
                for (Store.KefuMessage k : store.kefuMessages) {
                    if (k.userid.equals(userid)) {
                        mine.add(k);
                    }
                }
                int shown = Math.max(1, number(f, "page")) * Math.max(1, number(f, "pageSize"));
                JSONArray list = new JSONArray();
                for (Store.KefuMessage k : mine.subList(Math.max(0, mine.size() - shown), mine.size())) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", k.id);
                    o.put("userid", k.userid);
                    o.put("kfuAvatar", k.sendFrom.equals("kefu") ? store.kefuAvatar : me == null ? "" : me.photo);
                    o.put("content", k.content);
                    o.put("sendFrom", k.sendFrom);
                    o.put("createTime", k.createTime);
                    list.add(o);
                }
                return ok(list);
            }

            // ---- sign-in and rewards ----
            case "api/fee/sign": {
                JSONObject r = new JSONObject(true);
                if (me != null && me.signDays.add(day(0))) {
                    r.put("code", 0);
                    r.put("msg", "签到成功");
                } else {
                    r.put("code", 1);
                    r.put("msg", "");
                }
                return r;
            }
            case "api/sign/list": {
                if (me == null) {
                    return fail("用户不存在");
                }
                Calendar c = Calendar.getInstance();
                String month = new SimpleDateFormat("yyyy-MM-").format(c.getTime());
                JSONArray days = new JSONArray();
                for (String d : me.signDays) {
                    if (d.startsWith(month)) {
                        days.add(Integer.parseInt(d.substring(8)));
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("signDays", days);
                o.put("signInCurMonth", days.size());
                o.put("maxDate", c.getActualMaximum(Calendar.DAY_OF_MONTH));
                o.put("curDay", c.get(Calendar.DAY_OF_MONTH));
                o.put("signNumAmount", streak(me));
                return ok(o);
            }
            case "api/telfee/info": {
                if (me == null) {
                    return fail("用户不存在");
                }
                return ok(telFeeJson(telFee(me)));
            }
            case "api/telfee/obtain": {
                for (Store.TelFee t : store.telFees.values()) {
                    if (String.valueOf(t.telFeeId).equals(value(f, "telFeeId"))) {
                        Store.User u = store.users.get(t.userid);
                        if (!t.getState.equals("未领取") || u == null
                                || Math.min(streak(u), store.telFeeSignDays) < store.telFeeSignDays) {
                            return fail("不满足领取条件");
                        }
                        store.record("telfeeObtain", f);
                        t.phone = value(f, "phone");
                        t.getState = "已领取";
                        t.getTime = Store.now();
                        t.handleState = "1";
                        t.handleTime = t.getTime;
                        return ok(telFeeJson(t));
                    }
                }
                return fail("记录不存在");
            }

            // ---- begging for a chat ----
            case "api/chat/beg/add":
                store.begs.put(userid, f);
                store.record("beg", f);
                return ok(null);
            case "api/chat/beg/delete":
                store.begs.remove(userid);
                return ok(null);

            // ---- payments (HTTPS) ----
            case "api/ali/order/info": {
                Store.Order o = order(userid, "ali", value(f, "subject"), value(f, "totalAmount"), value(f, "coinAmount"));
                JSONObject biz = new JSONObject(true);
                biz.put("out_trade_no", String.valueOf(o.orderid));
                biz.put("total_amount", o.amount);
                biz.put("subject", o.subject);
                biz.put("product_code", "QUICK_MSECURITY_PAY");
                String unsigned = "app_id=" + store.aliAppId + "&biz_content=" + encode(biz.toJSONString())
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + encode(o.createTime) + "&version=1.0";
                JSONObject r = ok(null);
                r.put("orderid", o.orderid);
                // The sign appended here is the lowercase MD5 hex of the unsigned string. That is
                // unlike an Alipay order string that declares sign_type=RSA2, whose sign is an
                // RSA-SHA256 signature made with the merchant's private key.
                r.put("orderString", unsigned + "&sign=" + encode(md5(unsigned)));
                return r;
            }
            case "api/wx/pay": {
                Store.Order o = order(userid, "wx", value(f, "type"), value(f, "chargeAmount"), value(f, "coinAmount"));
                // The prepay id is built locally from the order id instead of coming from WeChat
                // Pay's unified-order call, which is what issues prepay ids for app payments.
                String prepayId = "wx" + o.orderid;
                String nonce = md5(o.orderid + o.createTime).substring(0, 16);
                String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                JSONObject r = ok(null);
                r.put("appid", store.wxAppId);
                r.put("mch_id", store.wxMchId);
                r.put("prepayId", prepayId);
                r.put("nonceStr", nonce);
                r.put("timeStamp", stamp);
                // This paySign is the uppercase MD5 of the sorted fields alone. WeChat Pay's MD5
                // signing first appends "&key=" and the merchant's API key to that string before
                // hashing.
                r.put("paySign", md5("appid=" + store.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + store.wxMchId + "&prepayid=" + prepayId + "&timestamp=" + stamp).toUpperCase());
                r.put("orderid", o.orderid);
                return r;
            }
            case "api/wx/pay/query": {
                store.record("wxPayQuery", f);
                for (Store.Order o : store.orders) {
                    if (String.valueOf(o.orderid).equals(value(f, "orderid"))) {
                        JSONObject r = ok(null);
                        r.put("orderid", o.orderid);
                        r.put("tradeState", o.tradeState);
                        return r;
                    }
                }
                return fail("订单不存在");
            }
            default:
                return null;
        }
    }

    // ---- answers ----

    private JSONObject login(Store.User u) {
        JSONObject r = new JSONObject(true);
        if (u == null) {
            r.put("code", 1);
            r.put("switch", store.loginSwitch);
            r.put("msg", "用户不存在");
            return r;
        }
        r.put("code", 0);
        r.put("switch", store.loginSwitch);
        r.put("msg", "success");
        r.put("data", userJson(u));
        u.firstLogin = false;
        return r;
    }

    private JSONObject consume(Store.User u, int amount, String type) {
        if (u == null) {
            return fail("用户不存在");
        }
        Store.Consumption c = new Store.Consumption();
        c.userid = u.userid;
        c.amount = amount;
        c.type = type;
        c.time = Store.now();
        store.consumptions.add(c);
        u.coin = Math.max(0, u.coin - amount);
        JSONObject data = new JSONObject(true);
        data.put("coin", u.coin);
        return ok(data);
    }

    private Store.Order order(String userid, String payType, String subject, String amount, String coins) {
        Store.Order o = new Store.Order();
        o.orderid = System.currentTimeMillis() * 1000 + store.nextId() % 1000;
        o.userid = userid;
        o.payType = payType;
        o.subject = subject;
        o.amount = amount;
        o.coinAmount = coins;
        o.createTime = Store.now();
        store.orders.add(o);
        return o;
    }

    private Store.KefuMessage kefu(String userid, String content, String from) {
        Store.KefuMessage k = new Store.KefuMessage();
        k.id = store.nextId();
        k.userid = userid;
        k.content = content;
        k.sendFrom = from;
        k.createTime = Store.now();
        return k;
    }

    private Store.TelFee telFee(Store.User u) {
        Store.TelFee t = store.telFees.get(u.userid);
        if (t == null) {
            t = new Store.TelFee();
            t.telFeeId = store.nextId();
            t.userid = u.userid;
            t.returnAmount = store.telFeeAmount;
            t.chargeType = store.telFeeChargeType;
            String start = u.createTime.length() >= 10 ? u.createTime.substring(0, 10) : day(0);
            t.startSignInTime = start;
            t.endSignInTime = shift(start, store.telFeeDays);
            t.endTime = shift(start, store.telFeeDays + 7);
            store.telFees.put(u.userid, t);
        }
        return t;
    }

    private JSONObject telFeeJson(Store.TelFee t) {
        JSONObject o = new JSONObject(true);
        o.put("telFeeId", t.telFeeId);
        o.put("userid", t.userid);
        o.put("returnAmount", t.returnAmount);
        o.put("chargeType", t.chargeType);
        o.put("phone", t.phone);
        o.put("signInNum", Math.min(streak(store.users.get(t.userid)), store.telFeeSignDays));
        o.put("startSignInTime", t.startSignInTime);
        o.put("endSignInTime", t.endSignInTime);
        o.put("endTime", t.endTime);
        o.put("getState", t.getState);
        o.put("getTime", t.getTime);
        o.put("handleState", t.handleState);
        o.put("handleTime", t.handleTime);
        return o;
    }

    /** Consecutive days signed in, up to today (or yesterday when today is not signed yet). */
    private static int streak(Store.User u) {
        if (u == null) {
            return 0;
        }
        int back = u.signDays.contains(day(0)) ? 0 : 1;
        int n = 0;
        while (u.signDays.contains(day(-(back + n)))) {
            n++;
        }
        return n;
    }

    private JSONObject userJson(Store.User u) {
        int fans = 0;
        for (Set<Long> s : store.follows.values()) {
            if (s.contains(u.userid)) {
                fans++;
            }
        }
        int liked = 0;
        for (Store.Post p : store.posts) {
            if (p.userid == u.userid) {
                liked += p.likedBy.size();
            }
        }
        Set<Long> mine = store.follows.get(u.userid);
        JSONObject o = new JSONObject(true);
        o.put("userid", u.userid);
        o.put("nickName", u.nickName);
        o.put("photo", u.photo);
        o.put("age", u.age);
        o.put("sex", u.sex);
        o.put("address", u.address);
        o.put("phone", u.phone);
        o.put("emotionState", u.emotionState);
        o.put("label", u.label);
        o.put("height", u.height);
        o.put("vip", u.vip);
        o.put("coin", u.coin);
        o.put("concerns", mine == null ? 0 : mine.size());
        o.put("fans", fans);
        o.put("beliked", liked);
        o.put("firstLogin", u.firstLogin);
        o.put("imei", u.imei);
        o.put("createTime", u.createTime);
        o.put("lastTime", u.lastTime);
        return o;
    }

    private JSONObject girlJson(Store.Anchor a) {
        JSONObject o = new JSONObject(true);
        o.put("userid", a.userid);
        o.put("name", a.name);
        o.put("photoUrl", a.photo);
        o.put("age", a.age);
        o.put("height", a.height);
        o.put("city", a.city);
        o.put("constellation", a.constellation);
        o.put("sign", a.sign);
        o.put("state", a.state);
        o.put("distance", a.distance);
        o.put("anchorType", a.anchorType);
        o.put("onlineState", a.online ? "在线" : "离线");
        return o;
    }

    private JSONArray girls(List<Store.Anchor> list) {
        JSONArray a = new JSONArray();
        for (Store.Anchor anchor : list) {
            a.add(girlJson(anchor));
        }
        return a;
    }

    private JSONObject anchorDetail(Store.Anchor a, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("userid", a.userid);
        o.put("nickName", a.name);
        o.put("photo", a.photo);
        o.put("age", a.age);
        o.put("height", a.height);
        o.put("distance", a.distance);
        o.put("constellation", a.constellation);
        o.put("state", a.state);
        o.put("onlineState", a.online ? "在线" : "离线");
        o.put("anchorType", a.anchorType);
        o.put("personalSign", a.personalSign);
        o.put("labelSelfEvaluation", a.labelSelfEvaluation);
        o.put("labelTopic", a.labelTopic);
        Store.User me = store.user(viewer);
        Set<Long> follows = me == null ? null : store.follows.get(me.userid);
        o.put("isAttention", follows != null && follows.contains(a.userid) ? "Y" : "N");
        o.put("photoUrls", new JSONArray(new ArrayList<Object>(a.photos)));
        JSONArray videos = new JSONArray();
        for (Store.Video v : a.videos) {
            JSONObject vo = new JSONObject(true);
            vo.put("videoid", v.videoid);
            vo.put("userid", v.userid);
            vo.put("videoUrl", v.videoUrl);
            vo.put("isDynamic", "0");
            vo.put("submitTime", v.submitTime);
            vo.put("thumbnailUrl", v.thumbnailUrl);
            vo.put("isThumbnailExist", v.thumbnailUrl.isEmpty() ? "N" : "Y");
            videos.add(vo);
        }
        o.put("videoUrls", videos);
        for (Store.Post p : newestFirst(store.posts)) {
            if (p.userid == a.userid) {
                o.put("dynamicBean", postJson(p, viewer));
                break;
            }
        }
        Store.Serial s = serial(a.serialid);
        if (s != null) {
            o.put("serialName", s.serialName);
            o.put("serialDescr", s.serialDescr);
            o.put("wantPhoto", s.photo);
            o.put("wantString", s.address);
        }
        return o;
    }

    private JSONObject postJson(Store.Post p, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("dynamicid", p.dynamicid);
        o.put("userid", p.userid);
        Store.Anchor a = store.anchors.get(p.userid);
        Store.User u = store.users.get(p.userid);
        o.put("nickName", a != null ? a.name : u != null ? u.nickName : "");
        o.put("photo", a != null ? a.photo : u != null ? u.photo : "");
        o.put("content", p.content);
        o.put("photoUrl", p.photoUrl);
        o.put("videoUrl", p.videoUrl);
        o.put("fileType", p.fileType);
        o.put("isLike", p.likedBy.contains(viewer) ? "Y" : "N");
        o.put("likeNum", p.likeNum);
        o.put("commentNum", p.commentNum);
        o.put("createTime", p.createTime);
        o.put("topicId", p.topicId);
        String topic = "";
        for (Store.Topic t : store.topics) {
            if (t.id == p.topicId) {
                topic = t.name;
            }
        }
        o.put("topicName", topic);
        return o;
    }

    private JSONArray posts(List<Store.Post> list, String viewer) {
        JSONArray a = new JSONArray();
        for (Store.Post p : list) {
            a.add(postJson(p, viewer));
        }
        return a;
    }

    /** A person in the follow, fan, liked and visitor lists (ZimCommonBean). */
    private JSONObject commonJson(long id) {
        JSONObject o = new JSONObject(true);
        Store.Anchor a = store.anchors.get(id);
        Store.User u = store.users.get(id);
        if (a == null && u == null) {
            return null;
        }
        o.put("userid", id);
        o.put("nickName", a != null ? a.name : u.nickName);
        o.put("photo", a != null ? a.photo : u.photo);
        o.put("age", a != null ? a.age : u.age);
        o.put("sign", a != null ? a.sign : u.label);
        o.put("onlineState", a != null ? (a.online ? "在线" : "离线") : "");
        return o;
    }

    private static JSONObject photoJson(Store.Photo p) {
        JSONObject o = new JSONObject(true);
        o.put("photoid", p.photoid);
        o.put("userid", p.userid);
        o.put("photoUrl", p.photoUrl);
        return o;
    }

    private static JSONObject serialJson(Store.Serial s) {
        JSONObject o = new JSONObject(true);
        o.put("serialid", s.serialid);
        o.put("serialName", s.serialName);
        o.put("serialDescr", s.serialDescr);
        o.put("photo", s.photo);
        o.put("address", s.address);
        return o;
    }

    private Store.Serial serial(long id) {
        for (Store.Serial s : store.serials) {
            if (s.serialid == id) {
                return s;
            }
        }
        return null;
    }

    /** Keeps an uploaded file and gives its URL on the host it was sent to. */
    private String keep(String kind, Store.Upload file, String host) {
        String ext = file.contentType != null && file.contentType.contains("png") ? ".png" : ".jpg";
        String path = "/upload/" + kind + "/" + store.nextId() + ext;
        store.uploads.put(path, file);
        return "http://" + host + path;
    }

    private static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", 0);
        r.put("msg", "success");
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    private static JSONObject fail(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", 1);
        r.put("msg", msg);
        return r;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> f) {
        int size = Math.max(1, number(f, "pageSize"));
        int from = (Math.max(1, number(f, "page")) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** Posts and appointments by createTime, newest first (the seed's and the new ones alike). */
    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return created(b).compareTo(created(a));
            }
        });
        return copy;
    }

    private static String created(Object o) {
        return o instanceof Store.Post ? ((Store.Post) o).createTime : ((Store.Appointment) o).createTime;
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static int number(Map<String, String> f, String key) {
        try {
            return Integer.parseInt(value(f, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String shift(String day, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(day));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            return day;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- requests ----

    private static void parseForm(String encoded, Map<String, String> into) {
        if (encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Reads a url-encoded form or a multipart body (fields into form, files into files). */
    private static void readBody(RecordedRequest request, Map<String, String> form, Map<String, Store.Upload> files) {
        byte[] body = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            parseForm(new String(body, UTF8).trim(), form);
            return;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(UTF8);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            int next = indexOf(body, boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, UTF8);
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = param(headers, "name");
            if (headers.contains("filename=")) {
                Store.Upload u = new Store.Upload();
                u.bytes = content;
                for (String h : headers.split("\r\n")) {
                    if (h.toLowerCase().startsWith("content-type:")) {
                        u.contentType = h.substring(13).trim();
                    }
                }
                files.put(name, u);
            } else {
                form.put(name, new String(content, UTF8));
            }
            at = next;
        }
    }

    private static String param(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return "";
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- other responses ----

    private static MockResponse json(Object answer) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(((JSONObject) answer).toJSONString());
    }

    private static MockResponse notFound(String method, String path) {
        JSONObject r = new JSONObject(true);
        r.put("code", 404);
        r.put("msg", "no such call: " + method + " " + path);
        return new MockResponse().setResponseCode(404)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(r.toJSONString());
    }

    private MockResponse page(String name) {
        JSONObject page;
        synchronized (store) {
            page = store.pages.getJSONObject(name);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(page.getString("title")).append("</title></head><body>\n<h2>")
                .append(page.getString("title")).append("</h2>\n");
        for (Object p : page.getJSONArray("paragraphs")) {
            html.append("<p>").append(p).append("</p>\n");
        }
        html.append("</body></html>\n");
        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8").setBody(html.toString());
    }

    /** An uploaded file at this path, else a placeholder PNG in a colour taken from the path. */
    private MockResponse image(String path) {
        Store.Upload up;
        synchronized (store) {
            up = store.uploads.get(path);
        }
        if (up != null) {
            return new MockResponse()
                    .setHeader("Content-Type", up.contentType == null ? "image/jpeg" : up.contentType)
                    .setBody(new Buffer().write(up.bytes));
        }
        byte[] png;
        synchronized (placeholders) {
            png = placeholders.get(path);
            if (png == null) {
                png = placeholderPng(path.hashCode() & 0xffffff, 64, 64);
                placeholders.put(path, png);
            }
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
    }

    /** A solid w x h PNG (8-bit RGB) of the colour rgb, built by hand. */
    static byte[] placeholderPng(int rgb, int w, int h) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(UTF8);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
