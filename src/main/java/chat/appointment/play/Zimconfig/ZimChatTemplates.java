package chat.appointment.play.Zimconfig;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.SpUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class ZimChatTemplates {
    /**
     * Greetings to pick from, filled by buildGreetings.
     */
    public static String[] replies;
    public static HashMap<String, String[]> replyMap = new HashMap<>();
    public static Random random = new Random();
    /**
     * When "permission.use" is "off" a fixed greeting is returned. Otherwise a random entry of
     * replies is returned, or "" until buildGreetings has filled it.
     */
    public static String getRandomReply() {
        if (!SpUtils.getString(ZimChatApplication.getInstance(), "permission.use", "on").equals("off")) {
            if (replies != null && replies.length >= 1) {
                int pos = new Random().nextInt(replies.length);
                return replies[pos];
            }
        }else {
            return "你好可以认识一下吗?";
        }
        return "";
    }
    /**
     * Replaces replies and adds each greeting's answers to replyMap, keyed by the exact greeting
     * text. Keys built by earlier calls with another age or place stay in the map.
     */
    public static void buildGreetings(int age, String place, String name){
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);	//设置时间为当前时间
        // Birth year is the current year minus age, without checking whether the birthday has
        // passed yet.
        int birthYear = cal.get(Calendar.YEAR) - age;
        String greet1 = "你好，我在" + place + "，我觉得我们蛮有缘分的。";
        String greet2 = "聊聊呗，我今年" + age + "岁，期待你的回复。";
        String greet3 = "先来个自我介绍吧！我出生在" + birthYear + "年，我们可以进一步了解彼此";
        String greet4 = "可以认识一下么？我今年" + age + "岁，我觉得我们蛮有缘分的。";
        String greet5 = "很高兴认识你！我在" + place + "，希望和你成为朋友。";
        String greet6 = "可以认识一下么？我现在在" + place + "，我觉得我们的挺合适的。";
        String greet7 = "你好啊，我今年" + age + "岁，" + place + "人，可以认识你一下吗";
        String greet8 = "自我介绍一下，我" + age + "岁，" + place + "人，想跟你交个朋友";
        // 每条问候语对应的回复
        String[] lpwList = {
                "你好，" + name + "好", "我也这么觉得", "哥哥来聊天吗？", "嗯，是的呢", "嗯可以"
        };
        // The int sum is computed before the + "" concatenation, so nextInt(10) + 6 yields a
        // number from 6 to 15, drawn once per call.
        String[] lpwList2 = {
                "好呀", "很荣幸认识你", "我在呀", "我在呢",
                "找比我大" + (random.nextInt(10) + 6 + "") + "以内的", "你说呀"
        };
        String[] lpwList3 = {
                "你好，很高兴认识你", "嗯嗯，可以呀", "咱俩相差不多大", "可以认识一下"
        };
        String[] lpwList4 = {
                "可以呀", "我也觉得好有缘分哦", "我跟你一样大", "可以", "你真会说话"
        };
        String[] lpwList5 = {
                "很高兴认识你", "我也希望和哥哥成为朋友", name + "好", "你今年多大了？"
        };
        String[] lpwList6 = {
                "可以呀哥哥", "我也在" + place, "哥哥叫什么？", "你的昵称好有意思", "外地的行吗"
        };
        String[] lpwList7 = {
                "哥哥你好", "你叫什么呀", "可以啊，来聊天吗？"
        };
        String[] lpwList8 = {
                "嗯,在线的", "嗯嗯，刚切出去了", "方便的，聊聊天吗"
        };
        String[] lpwList9 = {
                name + "好", "我住在" + place + ",但不是本地人哦", "好的，可以认识一下", "嗯，貌似离得很近呢"
        };
        String[] lpwList10 = {
                "嗯，可以", "你住" + place + ",哪里", name + "好，很高兴认识你", "可以先聊聊看"
        };
        // Each entry here must equal a replyMap key character for character. The two fixed
        // greetings are therefore repeated verbatim in the put calls below.
        replies = new String[]{greet1, greet2, greet3, greet4, greet5, greet6, "你好！可以认识一下吗",
                "你在线吗？看你资料很喜欢你，看到消息方便回复我一下吗？", greet7, greet8};
        replyMap.put(greet1, lpwList);
        replyMap.put(greet2, lpwList2);
        replyMap.put(greet3, lpwList3);
        replyMap.put(greet4, lpwList4);
        replyMap.put(greet5, lpwList5);
        replyMap.put(greet6, lpwList6);
        replyMap.put("你好！可以认识一下吗", lpwList7);
        replyMap.put("你在线吗？看你资料很喜欢你，看到消息方便回复我一下吗？",lpwList8);
        replyMap.put(greet7, lpwList9);
        replyMap.put(greet8, lpwList10);
    }


    private static String introText;
    public static String getIntro(){
        return introText;
    }


    private static String disclaimerText;
    public static String getDisclaimer(){
        return disclaimerText;
    }


    // 会员特价 / 推广
    private static String vipPromoText;
    public static String getVipPromo(){
        return vipPromoText;
    }

    static {
        String[] openers = {
                "你真漂亮，想跟你视频，可以吗？",
                "可以跟你聊会天吗？",
                "你照片真好看，可以跟你连麦吗？",
                "Hi，在吗，来聊会天？",
                "在干嘛，可以聊聊吗",
                "撩一下你，可以聊聊吗",
                "无聊，咱们来说会话？",
                "嗨，连麦聊天吗？"
        };
        // Set once at class load, so the three getters return these texts from then on.
        introText = "我很有兴趣赴约,怎么联系你。";
        vipPromoText = "会员费太贵？特价尝鲜，15元就能享受七日会员！ 立刻成为约会红人，点亮徽章";
        disclaimerText = "        尊敬的用户您好，欢迎使用本软件，本软件为陌生交友软件，请在聊天过程中保持文明。\n" +
                "        如遇要求微信转账，私下交易的，请谨慎判断，以防财产损失，如对方有色情、裸露等违规行为，请及时联系客服举报。系统已将您推送给就近的人...";
    }

}
