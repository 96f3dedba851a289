package chat.appointment.play.Zimconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimutils.AppUtils;


/**
 * Singleton that forwards handler messages to the message and home listeners.
 */
public class ZimLikeReplyHandler {
    private static ZimLikeReplyHandler instance;
    private Context appContext;
    private ZimHomeActivity.EventCallback homeListener;
    private ZimMessageActivity.ImmediateMessageCallback messageListener;
    private int pendingWhat;

    private ZimLikeReplyHandler(Context context) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the code bound through bindListener reaches the message listener. Every
                // message is reported and passed to the home listener when one is set. obj is cast
                // to String.
                if (msg.what == pendingWhat && messageListener != null) {
                    messageListener.show((String) msg.obj);
                }
                AppUtils.reportEvent(appContext, (String) msg.obj, AppUtils.getDeviceIds(appContext), msg.what + "", false);
                if (homeListener != null) {
                    homeListener.onEventPost(msg.what, (String) msg.obj);
                }
            }
        };
        appContext = context;
    }

    /**
     * Lazy singleton without synchronization; the first caller's context is kept for all later
     * calls.
     */
    public static ZimLikeReplyHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ZimLikeReplyHandler(context);
        }
        return instance;
    }

    static {
        String[] lpwList = {
                "谢谢你的点赞",
                "你是点赞狂魔吗？",
                "你是喜欢我吗，赞我的动态",
                "你好啊，谢谢你给我赞",
                "给我点赞的不多，今天你是第一个",
                "谢谢宝宝的赞赞",
                "你偷偷的赞我了？",
                "你赞我了？但是我看你资料离我不远",
                "赞我的意思，是看上我了吗？",
                "谢谢你长得那么好看，还来给我点赞",
                "赞我的人都好看",
                "光点赞啊？",
                "我看到你赞我了"
        };
    }


    /**
     * what must parse as an int or NumberFormatException is thrown; a later call replaces both the
     * listener and the code.
     */
    public void bindListener(String what, ZimMessageActivity.ImmediateMessageCallback listener) {
        this.messageListener = listener;
        pendingWhat = Integer.parseInt(what);
    }


}
