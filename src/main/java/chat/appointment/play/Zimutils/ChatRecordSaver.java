/*
 * Stores a conversation's messages as JSON through SpUtils under the friend id plus a fixed
 * suffix, then marks that friend's conversation read in the message list; reset later finds every
 * such record by the same suffix and deletes it.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import chat.appointment.play.Zimmodel.entity.ZimMessageListBean;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.fragment.ZimNavMessageFragment;

/**
 * Keeps the chat record of a conversation on the phone when its screen closes, under
 * "&lt;friend id&gt;messageList", where ZimMessageActivity reads it back; what the chat showed is read.
 */
public class ChatRecordSaver {
    /**
     * Shared by save and reset: reset deletes every stored key ending with it, so any other
     * setting whose key ends the same way goes as well.
     */
    private static final String SUFFIX = "messageList";

    /**
     * A chat without messages leaves no record: the chat screen reads a record as holding at
     * least one message.
     */
    public static void save(ZimMessageListBean record) {
        if (record.getMessages().isEmpty()) {
            return;
        }
        // Saving again for the same friend overwrites the previous record instead of adding to it.
        SpUtils.putString(ZimChatApplication.getInstance(), record.getFriendId() + SUFFIX,
                JSON.toJSONString(record.getMessages()));
        // Runs after the write whether or not putString reported success.
        ZimNavMessageFragment.markRead(record.getFriendId());
    }

    /**
     * Forgets every saved chat record (on logging out).
     */
    public static void reset() {
        Context context = ZimChatApplication.getInstance();
        for (String key : SpUtils.keys(context)) {
            if (key.endsWith(SUFFIX)) {
                SpUtils.remove(context, key);
            }
        }
    }
}
