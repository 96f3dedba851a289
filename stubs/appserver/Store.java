// Stand-in for the app's server (its database): the in-memory state that ApiDispatcher and
// RobotChat answer from. It starts from seed.json (beside this file, on the class path as
// /appserver/seed.json) and grows with what the app sends. Tests read and change it through
// AppServer.state(); callers lock on the Store object while they touch it.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The server's state: users, anchors, messages, posts, appointments, places, orders and the
 * records the app reports. Every collection is public so a test can look at it or set it up.
 */
public class Store {

    /** An app user (ZimUserBean on the wire). */
    public static class User {
        public long userid;
        public String imei = "";
        public String channel = "";
        public String nickName = "";
        public String photo = "";
        public int age;
        public int sex = 1;
        public String address = "";
        public String phone = "";
        public String emotionState = "";
        public String label = "";
        public int height;
        public int vip;
        public int coin;
        public boolean firstLogin = true;
        public String createTime = "";
        public String lastTime = "";
        public String lat = "";
        public String lng = "";
        /** Time of the last heart beat (api/user/heart), in milliseconds; 0 before the first. */
        public long lastHeart;
        /** Days signed in (api/fee/sign), as yyyy-MM-dd. */
        public Set<String> signDays = new TreeSet<>();
        /** Set by api/user/appointment/release (api/user/appointment/release) and by each appointment insert. */
        public boolean releasedAppointment;
        /** Set by api/user/dynamic/release (api/user/dynamic/release) and by each post insert. */
        public boolean releasedDynamic;
    }

    /** An anchor: virtual (userid below 1000000, answered by RobotChat) or real. */
    public static class Anchor {
        public long userid;
        public String name = "";
        public String photo = "";
        public int age;
        public int height;
        public String city = "";
        public String constellation = "";
        public String sign = "";
        /** Comma-separated state labels, e.g. "可约,同城". */
        public String state = "";
        public String labelSelfEvaluation = "";
        public String labelTopic = "";
        public String personalSign = "";
        public double distance;
        /** "voice" or "video". */
        public String anchorType = "voice";
        /** List types for api/anchor/list/by/type. */
        public List<String> types = new ArrayList<>();
        public boolean online;
        /** Logged into RTM ("Y" on the wire). */
        public boolean rtm;
        /** May start calls and pushes to users (api/virtual/push/anchor/ids). */
        public boolean push;
        /** The date place category she wants (Serial.serialid). */
        public long serialid;
        public List<String> photos = new ArrayList<>();
        public List<Video> videos = new ArrayList<>();
    }

    public static class Video {
        public long videoid;
        public long userid;
        public String videoUrl = "";
        public String thumbnailUrl = "";
        public String submitTime = "";
    }

    /** A chat message; sender and receiver are user or anchor ids as text. */
    public static class Message {
        public long id;
        public String senderid;
        public String friendid;
        public String content;
        public String sendTime;
        public boolean read;
    }

    public static class Post {
        public long dynamicid;
        public long userid;
        public String content = "";
        public String photoUrl = "";
        public String videoUrl = "";
        /** "P" photo, "V" video, "T" text only. */
        public String fileType = "T";
        public long topicId;
        public int likeNum;
        public int commentNum;
        public String createTime = "";
        public Set<String> likedBy = new LinkedHashSet<>();
    }

    public static class Topic {
        public long id;
        public String name = "";
        public String bgPic = "";
    }

    /** A date place category (api/serial/list). */
    public static class Serial {
        public long serialid;
        public String serialName = "";
        public String serialDescr = "";
        public String photo = "";
        public String address = "";
        /** City it belongs to; empty for every city. */
        public String city = "";
    }

    /** A date place (api/item/list, api/item/detail). */
    public static class Item {
        public long itemid;
        public long serialid;
        public String itemName = "";
        public String photo = "";
        public String descr = "";
        /** Where the place's three faces start among its six pictures (ZimChatPlaceListAdapter): 0 or 1. */
        public int imNum;
        public List<String> content = new ArrayList<>();
    }

    public static class Appointment {
        public long id;
        public long userid;
        public int type;
        public String address = "";
        public String detail = "";
        public String time = "";
        public String photoBg = "";
        public String createTime = "";
        public int looked;
        public int maxLooked;
        public int comment;
        public int maxComment;
        public int tax;
        public int maxTax;
    }

    public static class Photo {
        public long photoid;
        public long userid;
        public String photoUrl;
    }

    public static class KefuMessage {
        public long id;
        public String userid;
        public String content;
        /** "user" or "kefu". */
        public String sendFrom;
        public String createTime;
    }

    /** A payment order; tradeState stays "NOTPAY" unless a test sets it. */
    public static class Order {
        public long orderid;
        public String userid;
        /** "ali" or "wx". */
        public String payType;
        public String subject;
        public String amount;
        public String coinAmount;
        public String tradeState = "NOTPAY";
        public String createTime;
    }

    public static class Consumption {
        public long userid;
        public int amount;
        public String type;
        public String time;
    }

    public static class TelFee {
        public long telFeeId;
        public long userid;
        public int returnAmount;
        public String chargeType = "";
        public String phone = "";
        public String startSignInTime = "";
        public String endSignInTime = "";
        public String endTime = "";
        public String getState = "未领取";
        public String getTime = "";
        public String handleState = "0";
        public String handleTime = "";
    }

    /** An uploaded file, served back at its path. */
    public static class Upload {
        public String contentType;
        public byte[] bytes;
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Anchor> anchors = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    public final List<Serial> serials = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Appointment> appointments = new ArrayList<>();
    public final List<Photo> photos = new ArrayList<>();
    public final List<KefuMessage> kefuMessages = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Consumption> consumptions = new ArrayList<>();
    public final Map<Long, TelFee> telFees = new LinkedHashMap<>();
    /** userid -> ids the user follows (api/attention/add). */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** userid -> anchors that looked at the user (their robot read his greeting), newest last. */
    public final Map<Long, Set<Long>> visitors = new HashMap<>();
    /** Path (e.g. /upload/image/3.jpg) -> uploaded file. */
    public final Map<String, Upload> uploads = new HashMap<>();
    /** Settings of api/sys/setting/list, keys -> values, in order. */
    public final Map<String, String> settings = new LinkedHashMap<>();
    /** Records kept as sent: the form fields of each call, by kind ("device", "gift", "call",
     *  "callTmp", "push", "beg", "telfeeObtain", "wxPayQuery"). */
    public final Map<String, List<Map<String, String>>> records = new HashMap<>();
    /** Open begging requests (api/chat/beg/add), by userid. */
    public final Map<String, Map<String, String>> begs = new LinkedHashMap<>();
    /** Robot chat script progress: "user:anchor" -> index of the next question. */
    public final Map<String, Integer> robotProgress = new HashMap<>();
    /** Question cards sent: record id -> question index. */
    public final Map<Long, Integer> robotCards = new HashMap<>();
    /** How many simulated anchors each user fetched (api/anchor/fetch/get). */
    public final Map<Long, Integer> fetchCount = new HashMap<>();

    /** The switch sent with code 1 to an unknown device or user: "开" login select, "关" register. */
    public String loginSwitch = "开";
    /** Starting values of a new user. */
    public int newUserCoin;
    public int newUserVip;
    public String newUserAddress = "";
    public int newUserHeight;
    /** The robot's question cards: {content, options: [{option, reply}]}. */
    public JSONArray robotQuestions = new JSONArray();
    /** The robot's plain lines. */
    public List<String> robotReplies = new ArrayList<>();
    /** Time the robot "types" before a line appears, in milliseconds. */
    public long typingMillis;
    /** Length of one second of a frame's delay, in milliseconds (tests may shorten the wait). */
    public long delaySecondMillis = 1000;
    /** Time the answer of a call waits, in milliseconds, by route (tests make a call slow). */
    public final Map<String, Long> answerDelays = new HashMap<>();
    public String kefuAvatar = "";
    public String kefuReply = "";
    public int telFeeAmount;
    public String telFeeChargeType = "";
    /** Consecutive sign-in days a phone-credit reward needs. */
    public int telFeeSignDays;
    public int telFeeDays;
    public String wxAppId = "";
    public String wxMchId = "";
    public String aliAppId = "";
    /** Static pages by name ("useragreement", "privacy"): {title, paragraphs}. */
    public JSONObject pages = new JSONObject();

    private long nextId = 1;
    private long nextUserId = 30000001;

    /** A new id for messages, posts, photos, orders and robot cards. */
    public long nextId() {
        return nextId++;
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Builds the state from /appserver/seed.json. */
    static Store fromSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/appserver/seed.json");
        if (in == null) {
            throw new IOException("/appserver/seed.json is not on the class path");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        JSONObject seed = JSON.parseObject(new String(out.toByteArray(), "UTF-8"));
        Store s = new Store();
        long now = System.currentTimeMillis();

        s.loginSwitch = seed.getString("loginSwitch");
        JSONObject nu = seed.getJSONObject("newUser");
        s.newUserCoin = nu.getIntValue("coin");
        s.newUserVip = nu.getIntValue("vip");
        s.newUserAddress = nu.getString("address");
        s.newUserHeight = nu.getIntValue("height");
        for (Object o : seed.getJSONArray("settings")) {
            JSONObject e = (JSONObject) o;
            s.settings.put(e.getString("keys"), e.getString("values"));
        }
        for (Object o : seed.getJSONArray("anchors")) {
            JSONObject e = (JSONObject) o;
            Anchor a = new Anchor();
            a.userid = e.getLongValue("userid");
            a.name = e.getString("name");
            a.photo = e.getString("photo");
            a.age = e.getIntValue("age");
            a.height = e.getIntValue("height");
            a.city = e.getString("city");
            a.constellation = e.getString("constellation");
            a.sign = e.getString("sign");
            a.state = e.getString("state");
            a.labelSelfEvaluation = e.getString("labelSelfEvaluation");
            a.labelTopic = e.getString("labelTopic");
            a.personalSign = e.getString("personalSign");
            a.distance = e.getDoubleValue("distance");
            a.anchorType = e.getString("anchorType");
            a.types.addAll(e.getJSONArray("types").toJavaList(String.class));
            a.online = e.getBooleanValue("online");
            a.rtm = e.getBooleanValue("rtm");
            a.push = e.getBooleanValue("push");
            a.serialid = e.getLongValue("serialid");
            a.photos.addAll(e.getJSONArray("photos").toJavaList(String.class));
            JSONArray videos = e.getJSONArray("videos");
            if (videos != null) {
                for (Object vo : videos) {
                    JSONObject ve = (JSONObject) vo;
                    Video v = new Video();
                    v.videoid = ve.getLongValue("videoid");
                    v.userid = a.userid;
                    v.videoUrl = ve.getString("videoUrl");
                    v.thumbnailUrl = ve.getString("thumbnailUrl");
                    v.submitTime = format(now - ve.getLongValue("minutesAgo") * 60000L);
                    a.videos.add(v);
                }
            }
            s.anchors.put(a.userid, a);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject e = (JSONObject) o;
            User u = new User();
            u.userid = e.getLongValue("userid");
            u.nickName = e.getString("nickName");
            u.photo = e.getString("photo");
            u.age = e.getIntValue("age");
            u.address = e.getString("address");
            u.coin = e.getIntValue("coin");
            u.vip = e.getIntValue("vip");
            u.firstLogin = false;
            u.createTime = format(now - e.getLongValue("minutesAgo") * 60000L);
            u.lastTime = u.createTime;
            s.users.put(u.userid, u);
            Consumption c = new Consumption();
            c.userid = u.userid;
            c.amount = e.getIntValue("consumed");
            c.type = "礼物";
            c.time = u.createTime;
            s.consumptions.add(c);
        }
        for (Object o : seed.getJSONArray("topics")) {
            JSONObject e = (JSONObject) o;
            Topic t = new Topic();
            t.id = e.getLongValue("id");
            t.name = e.getString("name");
            t.bgPic = e.getString("bgPic");
            s.topics.add(t);
        }
        for (Object o : seed.getJSONArray("posts")) {
            JSONObject e = (JSONObject) o;
            Post p = new Post();
            p.dynamicid = s.nextId();
            p.userid = e.getLongValue("userid");
            p.content = e.getString("content");
            p.photoUrl = e.getString("photoUrl");
            p.fileType = p.photoUrl.isEmpty() ? "T" : "P";
            p.topicId = e.getLongValue("topicId");
            p.likeNum = e.getIntValue("likeNum");
            p.commentNum = e.getIntValue("commentNum");
            p.createTime = format(now - e.getLongValue("minutesAgo") * 60000L);
            s.posts.add(p);
        }
        for (Object o : seed.getJSONArray("serials")) {
            JSONObject e = (JSONObject) o;
            Serial r = new Serial();
            r.serialid = e.getLongValue("serialid");
            r.serialName = e.getString("serialName");
            r.serialDescr = e.getString("serialDescr");
            r.photo = e.getString("photo");
            r.address = e.getString("address");
            r.city = e.getString("city");
            s.serials.add(r);
        }
        for (Object o : seed.getJSONArray("items")) {
            JSONObject e = (JSONObject) o;
            Item i = new Item();
            i.itemid = e.getLongValue("itemid");
            i.serialid = e.getLongValue("serialid");
            i.itemName = e.getString("itemName");
            i.photo = e.getString("photo");
            i.descr = e.getString("descr");
            i.imNum = e.getIntValue("imNum");
            i.content.addAll(e.getJSONArray("content").toJavaList(String.class));
            s.items.add(i);
        }
        for (Object o : seed.getJSONArray("appointments")) {
            JSONObject e = (JSONObject) o;
            Appointment a = new Appointment();
            a.id = s.nextId();
            a.userid = e.getLongValue("userid");
            a.type = e.getIntValue("type");
            a.address = e.getString("address");
            a.detail = e.getString("detail");
            a.time = e.getString("time");
            a.photoBg = e.getString("photoBg");
            a.createTime = format(now - e.getLongValue("minutesAgo") * 60000L);
            a.looked = e.getIntValue("looked");
            a.maxLooked = e.getIntValue("maxLooked");
            a.comment = e.getIntValue("comment");
            a.maxComment = e.getIntValue("maxComment");
            a.tax = e.getIntValue("tax");
            a.maxTax = e.getIntValue("maxTax");
            s.appointments.add(a);
        }
        JSONObject robot = seed.getJSONObject("robot");
        s.typingMillis = robot.getLongValue("typingMillis");
        s.robotQuestions = robot.getJSONArray("questions");
        s.robotReplies.addAll(robot.getJSONArray("replies").toJavaList(String.class));
        JSONObject kefu = seed.getJSONObject("kefu");
        s.kefuAvatar = kefu.getString("avatar");
        s.kefuReply = kefu.getString("reply");
        JSONObject telfee = seed.getJSONObject("telfee");
        s.telFeeAmount = telfee.getIntValue("returnAmount");
        s.telFeeChargeType = telfee.getString("chargeType");
        s.telFeeSignDays = telfee.getIntValue("signDays");
        s.telFeeDays = telfee.getIntValue("days");
        JSONObject pay = seed.getJSONObject("pay");
        s.wxAppId = pay.getString("wxAppId");
        s.wxMchId = pay.getString("mchId");
        s.aliAppId = pay.getString("aliAppId");
        s.pages = seed.getJSONObject("pages");
        return s;
    }

    /** Creates a user (api/user/info/by/imei knows him by imei from then on). */
    public User newUser(String nickName, int age, String imei, String channel) {
        User u = new User();
        u.userid = nextUserId++;
        u.nickName = nickName;
        u.age = age;
        u.imei = imei;
        u.channel = channel;
        u.photo = "http://chat.example/upload/avatar/" + u.userid + ".png";
        u.coin = newUserCoin;
        u.vip = newUserVip;
        u.address = newUserAddress;
        u.height = newUserHeight;
        u.createTime = now();
        u.lastTime = u.createTime;
        users.put(u.userid, u);
        return u;
    }

    /** The user with this id, or null; the id may be any text. */
    public User user(String userid) {
        try {
            return users.get(Long.parseLong(userid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Anchor anchor(String userid) {
        try {
            return anchors.get(Long.parseLong(userid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user registered last with this device id, or null. */
    public User userByImei(String imei) {
        User found = null;
        for (User u : users.values()) {
            if (!imei.isEmpty() && imei.equals(u.imei)) {
                found = u;
            }
        }
        return found;
    }

    /** Records the form fields of a call under a kind. */
    public void record(String kind, Map<String, String> fields) {
        List<Map<String, String>> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            records.put(kind, list);
        }
        list.add(fields);
    }
}
