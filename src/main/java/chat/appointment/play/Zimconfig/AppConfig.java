/*
 * Keeps process-wide static state that screens read and write directly. The device strings, peer
 * id, call flags, call-parameter map, push map and anchor list live in memory only. Anchor
 * lookups, photo lists and online states are not held here: each call re-reads and re-parses the
 * JSON text stored in SpUtils, so it reflects whatever was cached last. The static initializer
 * fills the appointment templates once, when the class loads.
 */
package chat.appointment.play.Zimconfig;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import chat.appointment.play.Zimmodel.entity.ZimPushBean;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

/**
 * The app's state shared between screens for the running process: the device, the current call
 * and chat, anchors seen and the templates of generated appointments. Anchor lists and online
 * states come from what ZimMyGirlPagerService cached in SpUtils ("firstList", "PhotoViewList",
 * "onLineState&lt;id&gt;").
 */
public class AppConfig {
    /**
     * These device strings are null until something assigns them, unlike imei and currentPeerId,
     * which start as empty strings.
     */
    public static String channel;
    public static String brand;
    public static String deviceId;
    public static String deviceInfo;
    /**
     * Set by ZimStartActivity from ImeiUtil, sent with api/user/info/by/imei and api/device/active.
     */
    public static String imei = "";

    // Id of the anchor of the current call or chat.
    public static String currentPeerId = "";

    /**
     * True while the voice or video call screen is open.
     */
    public static boolean isCalling;
    public static boolean inChat;
    public static boolean messagePageVisible;

    /**
     * Parameters of the call or chat under way ("duration"); one map under several names.
     */
    public static final Map<String, Object> callData = new HashMap<>();
    /**
     * These are aliases, not copies. A put through callInfo, params, callParams or
     * VideoChatConfig.chatInfo is seen under every other name, and clearing one clears them all.
     */
    public static final Map<String, Object> callInfo = callData;
    public static final Map<String, Object> params = callData;
    public static final Map<String, Object> callParams = callData;

    /**
     * Scheduled pushes of ZimHomeActivity's push handler, by step.
     */
    public static final Map<Integer, ZimPushBean> pushBeans = new HashMap<>();

    /**
     * Anchors for the grab and beg chat screens; one list under two names.
     */
    public static final List<ZimGirlBean> girls = new ArrayList<>();
    /**
     * This is the same list object as girls, so adding or clearing through either name changes
     * both.
     */
    public static final List<ZimGirlBean> girlList = girls;

    /**
     * Holds the ids passed to addGreetedAnchor. As a Set, it stores a repeated id only once.
     */
    private static final Set<Long> greetedAnchors = new HashSet<>();

    /**
     * Texts of generated appointments by type code ("0".."9", see AppUtils.getTypeList). A
     * trailing mark tells ZimChatPeopleFragment how to find the place: "^" hot pot and "&amp;"
     * barbecue for meals, "(" (meals) and "^" (drinks, coffee) no search.
     */
    public static final Map<String, List<String>> contentMap = new HashMap<>();

    static {
        // Arrays.asList gives fixed-size lists. Callers may replace an item, but add or remove
        // throws UnsupportedOperationException.
        contentMap.put("0", Arrays.asList("最近有部新片想看，有人一起吗", "周末一起去看电影吧", "想找个人陪我看午夜场"));
        contentMap.put("1", Arrays.asList("好想吃火锅，一起去吧^", "晚上撸串喝啤酒，来不来&", "来我家吃饭，我下厨(", "发现一家好吃的店，一起去尝尝"));
        contentMap.put("2", Arrays.asList("想去海边走走，找个旅伴", "周末短途旅行，有人同行吗", "一起去看看远方的风景吧"));
        contentMap.put("3", Arrays.asList("晚上开车出去兜兜风", "想去江边吹吹风，一起吗", "周末自驾出去转转"));
        contentMap.put("4", Arrays.asList("想去唱歌，麦霸来", "今晚KTV走起", "找个人一起唱情歌"));
        contentMap.put("5", Arrays.asList("一起去夜跑吧", "周末打羽毛球，缺个搭档", "约个人一起爬山"));
        contentMap.put("6", Arrays.asList("今晚想喝一杯，一起吗", "来我家喝酒聊天^", "找个酒吧坐坐"));
        contentMap.put("7", Arrays.asList("开黑缺一个，来吗", "一起打游戏吧", "找个队友一起上分"));
        contentMap.put("8", Arrays.asList("一起去健身房撸铁", "找个健身搭子互相监督", "周末一起去练瑜伽"));
        contentMap.put("9", Arrays.asList("下午一起喝杯咖啡吧", "我泡好了咖啡，来坐坐^", "找家安静的咖啡馆聊聊天"));
    }

    /**
     * The online state cached for an anchor ("在线", "上线", "离线", "忙碌" or a time text), null
     * when none is known.
     */
    public static String getAnchorState(long userid) {
        // The key is the prefix plus the decimal id, so id 1024 reads "onLineState1024". The null
        // default is how callers learn that nothing was cached.
        return SpUtils.getString(ZimChatApplication.getInstance(), "onLineState" + userid, null);
    }

    /**
     * Another name for getAnchorState, with the same key and the same null when nothing is cached.
     */
    public static String getUserState(long userid) {
        return getAnchorState(userid);
    }

    public static String getOnlineState(long userid) {
        return getAnchorState(userid);
    }

    /**
     * The anchor of the cached list with that id, or null.
     */
    public static ZimGirlBean findGirl(long userid) {
        // Parses the whole cached list on every call. When the cache is missing, the parse can
        // yield null, and the null check below turns that into a null result.
        List<ZimGirlBean> anchors = JSON.parseArray(
                SpUtils.getString(ZimChatApplication.getInstance(), "firstList", ""), ZimGirlBean.class);
        if (anchors != null) {
            for (ZimGirlBean anchor : anchors) {
                // The first match wins. If the list holds the same id twice, the later entry is
                // never returned.
                if (anchor.getUserid() == userid) {
                    return anchor;
                }
            }
        }
        return null;
    }

    /**
     * The anchors' photos in the shuffled order cached at start; AppUtils.getPhotos until that
     * cache exists.
     */
    public static List<String> getImageUrls() {
        List<String> urls = JSON.parseArray(
                SpUtils.getString(ZimChatApplication.getInstance(), "PhotoViewList", ""), String.class);
        // Falls back both when the key is missing (the parse gives null) and when it holds an
        // empty array. The fallback list from Arrays.asList is fixed-size.
        if (urls == null || urls.isEmpty()) {
            return Arrays.asList(AppUtils.getPhotos());
        }
        return urls;
    }

    public static List<String> getPhotoUrls() {
        return getImageUrls();
    }

    public static void addGreetedAnchor(long userid) {
        greetedAnchors.add(userid);
    }

    /**
     * Called when a places list (api/item/list) has arrived. Nothing waits on it.
     */
    public static void onItemListLoaded() {
    }
}
