package chat.appointment.play.Zimconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;
import chat.appointment.play.Zimutils.AppUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ZimMsgRuleHandler {
    private static ZimMsgRuleHandler instance;
    private Context appContext;
    private ZimHomeActivity.EventCallback homeListener;
    private ZimMessageActivity.SavedMessageCallback messageListener;
    private int pendingWhat;

    private ZimMsgRuleHandler(Context context) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the code bound through bindListener reaches the message listener, while
                // every message is reported.
                if (msg.what == pendingWhat && messageListener != null) {
                    messageListener.save((String) msg.obj);
                }
                // The reported record carries the message code as text with type "word",
                // serialized by fastjson.
                ZimMsgRuleRecord msgRuleRecord = new ZimMsgRuleRecord();
                msgRuleRecord.setContent(String.valueOf(msg.what));
                msgRuleRecord.setType("word");
                AppUtils.reportEvent(appContext, JSON.toJSONString(msgRuleRecord), AppUtils.getDeviceIds(appContext), msg.what + "", false);
                // Only non-empty text is forwarded to the home listener.
                if (homeListener != null && !msg.obj.equals("") && !TextUtils.isEmpty( (CharSequence) msg.obj)) {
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
    public static ZimMsgRuleHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ZimMsgRuleHandler(context);
        }
        return instance;
    }

    static {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }


    /**
     * what must parse as an int; a later call replaces both listener and code.
     */
    public void bindListener(String what, ZimMessageActivity.SavedMessageCallback listener) {
        this.messageListener = listener;
        pendingWhat = Integer.parseInt(what);
    }

}
