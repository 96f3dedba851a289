/*
 * Static helpers with no state of their own: the user id and chat record live in SpUtils
 * preferences, days come from TimeUtils, and the lists are fixed constants. insertMessage is the
 * only writer of the chat record. It reads the friend's saved JSON list, appends one
 * ZimMessageBean and writes the whole list back, and the send, open and report names and hangUp
 * all end there. A type code indexes both TYPE_NAMES and SEARCH_KEYWORDS, so the two must keep the
 * same order and length.
 */
package chat.appointment.play.Zimutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimmodel.entity.ZimMessageBean;
import chat.appointment.play.Zimui.activity.ZimCoinActivity;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.ChargeSelectDialog;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;

/**
 * The app's shared helpers: the signed-in user's id, the local chat record, window set-up,
 * appointment types, days and pay methods, and the names, avatars and tips shown by the screens.
 * Several names stand for one thing; each extra name is a one-line delegate.
 */
public class AppUtils {

    /**
     * When true, screens mark their window FLAG_SECURE (no screenshots or screen recording).
     */
    public static final boolean secureWindow = true;
    /**
     * Aliases of secureWindow; each is a compile-time constant with the same true value.
     */
    public static final boolean secureScreen = secureWindow;
    public static final boolean flagSecure = secureWindow;
    public static final boolean disableScreenshots = secureWindow;
    public static final boolean preventScreenshot = secureWindow;
    public static final boolean preventScreenshots = secureWindow;
    public static final boolean isDebug = secureWindow;
    public static final boolean debug = secureWindow;

    /**
     * Appointment types; the position in this list is the type code stored with an appointment.
     */
    private static final List<String> TYPE_NAMES = Arrays.asList(
            "看电影", "约饭", "旅行", "兜风", "唱歌", "运动", "喝酒", "游戏", "健身", "喝咖啡");

    /**
     * Place search words by type code, the first being the usual one.
     */
    private static final String[][] SEARCH_KEYWORDS = {
            {"电影院"}, {"美食", "火锅", "烧烤", "西餐厅"}, {"景点"}, {"公园"}, {"KTV"},
            {"体育馆"}, {"酒吧"}, {"网吧"}, {"健身房"}, {"咖啡厅"}};

    /**
     * Arrays.asList gives a fixed-size list, so callers of getPayMethodList or getTypeList cannot
     * add or remove entries.
     */
    private static final List<String> PAY_METHODS = Arrays.asList("我买单", "AA制", "你买单");

    private static final String[] NICK_NAMES = {
            "晚风", "南巷旧人", "橘子汽水", "半夏", "陌上花开", "星河", "浅笑安然", "一只鱼",
            "清风徐来", "木子李", "夏天的风", "小太阳", "林深见鹿", "阿狸", "北城以北", "奶茶少糖"};

    private static final String[] AVATAR_URLS = {
            "http://img.example/avatar/01.jpg", "http://img.example/avatar/02.jpg",
            "http://img.example/avatar/03.jpg", "http://img.example/avatar/04.jpg",
            "http://img.example/avatar/05.jpg", "http://img.example/avatar/06.jpg",
            "http://img.example/avatar/07.jpg", "http://img.example/avatar/08.jpg",
            "http://img.example/avatar/09.jpg", "http://img.example/avatar/10.jpg"};

    /**
     * Shown one after another, a second apart, while an outgoing call rings.
     */
    private static final String[] DIALING_TIPS = {
            "正在等待对方接受邀请", "正在等待对方接受邀请.", "正在等待对方接受邀请..", "正在等待对方接受邀请..."};

    // ---- the signed-in user ----

    /**
     * The signed-in user's id (SP "userid"), "" before login. The robot chat addresses the user
     * by it too.
     */
    public static String getUserId(Context context) {
        return SpUtils.getString(context, "userid", "");
    }

    /**
     * Like every name down to getServerUrl, a plain alias whose value is the SP user id.
     */
    public static String getUserIdentifier(Context context) {
        return getUserId(context);
    }

    public static String getCurrentUser(Context context) {
        return getUserId(context);
    }

    public static String getSenderInfo(Context context) {
        return getUserId(context);
    }

    public static String getDeviceId(Context context) {
        return getUserId(context);
    }

    public static String getDeviceIds(Context context) {
        return getUserId(context);
    }

    public static String getClientId(Context context) {
        return getUserId(context);
    }

    public static String getServerUrl(Context context) {
        return getUserId(context);
    }

    // ---- the local chat record ----

    /**
     * Adds a message to the chat record kept on the phone (SP "&lt;friend id&gt;messageList",
     * the list ZimMessageActivity shows and saves). isSelf: sent by the user to receiverId;
     * otherwise received from senderId. In chats with robot anchors (ids 3..999999) every entry is
     * a ZimMsgRuleRecord in JSON, so plain text is stored as a "word" record there.
     */
    public static void insertMessage(Context context, String content, String receiverId, String senderId, boolean isSelf) {
        // The chat is filed under the other party: the receiver for a sent message, the sender for
        // a received one.
        String friendId = isSelf ? receiverId : senderId;
        // Long.parseLong throws NumberFormatException for a friend id that is not a whole number,
        // before anything is stored.
        long friend = Long.parseLong(friendId);
        // Example: friend 42 with plain text hi stores the JSON of ZimMsgRuleRecord("hi", "word").
        // For friend 1000000, or for content that is already JSON, the text is stored unchanged.
        if (friend < 1000000 && friend > 2 && !JsonUtils.isJson(content)) {
            content = JSON.toJSONString(new ZimMsgRuleRecord(content, "word"));
        }
        String key = friendId + "messageList";
        // A null parse result (nothing saved yet) starts an empty list. Each call rewrites the
        // whole saved list, so its cost grows with the chat's length.
        List<ZimMessageBean> messages = JSON.parseArray(SpUtils.getString(context, key, ""), ZimMessageBean.class);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The bean keeps the sender id, not the friend id, and is stamped with TimeUtils' current
        // time.
        messages.add(new ZimMessageBean(senderId, content, isSelf, TimeUtils.getCurrentTime()));
        SpUtils.putString(context, key, JSON.toJSONString(messages));
    }

    /**
     * These four names only add to the local record through insertMessage; nothing in them sends
     * or reports elsewhere.
     */
    public static void sendMessage(Context context, String content, String receiverId, String senderId, boolean isSelf) {
        insertMessage(context, content, receiverId, senderId, isSelf);
    }

    public static void sendTextMessage(Context context, String content, String receiverId, String senderId, boolean isSelf) {
        insertMessage(context, content, receiverId, senderId, isSelf);
    }

    public static void openChat(Context context, String content, String receiverId, String senderId, boolean isSelf) {
        insertMessage(context, content, receiverId, senderId, isSelf);
    }

    public static void reportEvent(Context context, String content, String receiverId, String senderId, boolean isSelf) {
        insertMessage(context, content, receiverId, senderId, isSelf);
    }

    /**
     * Tag of a call screen, as the call records carry it: "s" for the video call, "y" for voice.
     */
    public static String getActivityTag(Context context) {
        // Any context other than the video call screen, the application included, is tagged as
        // voice.
        return context instanceof ZimVideoChatViewActivity ? "s" : "y";
    }

    public static String getCallerInfo(Context context) {
        return getActivityTag(context);
    }

    /**
     * Records in the chat with friendId (a robot anchor) that the call was cancelled, as a "call"
     * record "#取消&lt;tag&gt;#"; isSelf: cancelled by the user.
     */
    public static void hangUp(String friendId, String callTag, boolean isSelf) {
        Context context = ZimChatApplication.getInstance();
        String record = JSON.toJSONString(new ZimMsgRuleRecord("#取消" + callTag + "#", "call"));
        String userId = getUserId(context);
        // Receiver and sender are swapped by isSelf so that insertMessage files the record under
        // friendId either way: true makes friendId the receiver, false makes it the sender.
        insertMessage(context, record, isSelf ? friendId : userId, isSelf ? userId : friendId, isSelf);
    }

    public static void hangUpCall(String friendId, String callTag, boolean isSelf) {
        hangUp(friendId, callTag, isSelf);
    }

    // ---- screens ----

    /**
     * Draws the status bar in the window's colour with dark icons (Android 6 on).
     */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        // This flag lets the window paint the status bar background itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light-status-bar flag exists from API 23; it is OR-ed in to keep the decor's other
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * All seven names from here do nothing but setupWindow.
     */
    public static void init(Activity activity) {
        setupWindow(activity);
    }

    public static void initActivity(Activity activity) {
        setupWindow(activity);
    }

    public static void initStatusBar(Activity activity) {
        setupWindow(activity);
    }

    public static void initWindow(Activity activity) {
        setupWindow(activity);
    }

    public static void setWindowStyle(Activity activity) {
        setupWindow(activity);
    }

    public static void setupActivity(Activity activity) {
        setupWindow(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setupWindow(activity);
    }

    /**
     * Dims (alpha below 1) or restores the activity's window behind a popup.
     */
    public static void setBackgroundAlpha(float alpha, Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static void showToast(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    /**
     * "Not enough coins" during a call: recharge opens ZimCoinActivity; either button closes the
     * call screen.
     */
    public static void showChargeDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        final ChargeSelectDialog dialog = new ChargeSelectDialog(activity, view, R.style.DialogTheme);
        // Touching outside does not close it, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coin screen is started before finish, so it opens as the call screen closes.
                activity.startActivity(new Intent(activity, ZimCoinActivity.class));
                dialog.dismiss();
                activity.finish();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    public static void loadAvatar(ImageView imageView, Context context, String url) {
        ImageLoader.loadAvatar(context, url, imageView);
    }

    public static void loadPhoto(ImageView imageView, Context context, String url) {
        ImageLoader.loadImage(context, url, imageView);
    }

    public static void loadImage(ImageView imageView, Context context, String url) {
        ImageLoader.loadImage(context, url, imageView);
    }

    public static String[] getDialingTips() {
        return DIALING_TIPS;
    }

    public static String[] getWaitingTips() {
        return getDialingTips();
    }

    // ---- random picks ----

    public static int randomInt(int low, int high) {
        // Both names pass straight to ZimMiscUtils.randomInt, whose bounds apply to every random
        // pick here.
        return ZimMiscUtils.randomInt(low, high);
    }

    public static int randomNumber(int low, int high) {
        return ZimMiscUtils.randomInt(low, high);
    }

    /**
     * Nicknames for generated commenters.
     */
    public static String[] getNickNames() {
        return NICK_NAMES;
    }

    public static String[] getNames() {
        return getNickNames();
    }

    /**
     * Avatar and background pictures for generated commenters and appointments.
     */
    public static String[] getPhotos() {
        return AVATAR_URLS;
    }

    public static String[] getAvatarUrls() {
        return getPhotos();
    }

    // ---- appointments ----

    public static List<String> getTypeList() {
        return TYPE_NAMES;
    }

    public static String getTypeName(int type) {
        // List.get throws IndexOutOfBoundsException for a type outside 0 to 9.
        return TYPE_NAMES.get(type);
    }

    /**
     * The type code of a type name, -1 for a name that is not a type.
     */
    public static int getTypeId(String name) {
        // indexOf needs an exact match of the whole name; any other spelling gives -1.
        return TYPE_NAMES.indexOf(name);
    }

    public static int getTypeCode(String name) {
        return getTypeId(name);
    }

    public static int getTypeIndex(String name) {
        return getTypeId(name);
    }

    /**
     * The place search word of a type.
     */
    public static String getSearchKeyword(int type) {
        // Indexed like TYPE_NAMES: code 1 has four words and its first is returned, while every
        // other type has only one.
        return SEARCH_KEYWORDS[type][0];
    }

    /**
     * One of the place search words of a type, at random.
     */
    public static String getRandomSearchKeyword(int type) {
        String[] keywords = SEARCH_KEYWORDS[type];
        return keywords[randomInt(0, keywords.length)];
    }

    public static List<String> getPayMethodList() {
        return PAY_METHODS;
    }

    public static String getRandomForMoney() {
        return PAY_METHODS.get(randomInt(0, PAY_METHODS.size()));
    }

    // ---- days ("MM月dd日") and times ----

    public static String getCurrentTime() {
        return TimeUtils.getCurrentTime();
    }

    /**
     * Today's day label, "MM月dd日".
     */
    public static String currentDate() {
        // An offset of 0 days gives today in the same label format that getDateList uses.
        return TimeUtils.getFutureTime(0);
    }

    public static String getToday() {
        return currentDate();
    }

    /**
     * The days that can be picked for an appointment: today and the six after it.
     */
    public static List<String> getDateList() {
        List<String> days = new ArrayList<>();
        // Offsets 0 to 6 give seven labels, the first always today.
        for (int i = 0; i < 7; i++) {
            days.add(TimeUtils.getFutureTime(i));
        }
        return days;
    }

    /**
     * The times that can be picked for an appointment: every full hour from 08:00 to 22:00.
     */
    public static List<String> getTimeList() {
        List<String> times = new ArrayList<>();
        // Hours 8 to 22 inclusive give 15 entries, 08:00 first; Locale.US keeps the digits ASCII
        // whatever the device locale.
        for (int hour = 8; hour <= 22; hour++) {
            times.add(String.format(Locale.US, "%02d:00", hour));
        }
        return times;
    }

    /**
     * 1 when day a is after day b, -1 when before, 0 when the same or either cannot be read.
     */
    public static int compareDate(String a, String b) {
        Date first = parseDay(a);
        Date second = parseDay(b);
        if (first == null || second == null) {
            return 0;
        }
        // signum keeps the result to -1, 0 or 1, whatever size compareTo returns.
        return Integer.signum(first.compareTo(second));
    }

    /**
     * Whole days from day start to day end, 0 when either cannot be read.
     */
    public static long daysBetween(String start, String end) {
        Date first = parseDay(start);
        Date second = parseDay(end);
        if (first == null || second == null) {
            return 0;
        }
        // Integer division truncates toward zero: labels two days apart give 2, and -2 in the
        // other order.
        return (second.getTime() - first.getTime()) / (24L * 60 * 60 * 1000);
    }

    private static Date parseDay(String day) {
        try {
            // A new SimpleDateFormat on each call means no instance is shared between threads.
            // Text it cannot read gives null, which both callers turn into 0.
            return new SimpleDateFormat(TimeUtils.DAY_PATTERN, Locale.CHINA).parse(day);
        } catch (ParseException e) {
            return null;
        }
    }
}
