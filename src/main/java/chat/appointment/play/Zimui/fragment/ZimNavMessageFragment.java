/*
 * Builds the message tab's conversation list from stored chat records and keeps its unread figures
 * current. onResume first marks read the chat that was open when onStop ran, then refreshes the
 * customer service badge and calls loadRecords, which scans the preference file for record keys,
 * turns each into a Conversation, sorts them and refills the list the adapter shows. Read state is
 * one time per friend in SharedPreferences, written by markRead when a row is opened or a chat
 * ends, and unread counts compare message times against it. Row taps reach openConversation
 * through the adapter's child click listener.
 */
package chat.appointment.play.Zimui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimmodel.entity.ZimMessageBean;
import chat.appointment.play.Zimui.activity.ZimKefuActivity;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimui.activity.ZimServiceActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Home tab 4: the conversations kept on the phone (each "&lt;friend id&gt;messageList" chat record
 * that ZimMessageActivity and AppUtils.insertMessage write), newest first, with their unread
 * counts, above them the customer service row with its badge (SP "kefu_message"). A conversation
 * opens ZimMessageActivity; customer service opens ZimKefuActivity for VIP users, else
 * ZimServiceActivity. The unread total goes to the UnreadCountListener (the home screen's badge).
 */
public class ZimNavMessageFragment extends Fragment {
    /**
     * Record keys are the friend id digits followed by this suffix; its length, 11, is what
     * loadRecords cuts off.
     */
    private static final String RECORD_SUFFIX = "messageList";
    /**
     * Prefix of the SP key that keeps, per friend id, when the conversation was last read; the
     * messages received after that time are unread.
     */
    private static final String READ_PREFIX = "messageReadTime";

    @BindView(R.id.rv_msg)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_msg_count)
    TextView mUnderTv;

    /**
     * Optional; when unset, loadRecords still refreshes the list but reports the count to nobody.
     */
    private UnreadCountListener unreadCountListener;
    /**
     * The same list object the adapter was given; it is cleared and refilled, never replaced, so
     * the adapter and the click handler's position lookup keep seeing it.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    // The conversation ZimMessageActivity had open when the home screen was left; what arrived
    // there is read when the home screen is back.
    private String openedFriendId;

    public interface UnreadCountListener {
        void onUnreadCountChanged(int count);
    }

    public static ZimNavMessageFragment newInstance() {
        ZimNavMessageFragment fragment = new ZimNavMessageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setUnreadCountListener(UnreadCountListener unreadCountListener) {
        this.unreadCountListener = unreadCountListener;
    }

    @OnClick(R.id.msg_contact)
    public void onClick(View view) {
        // The VIP level is read from SpUtils on every tap, so a changed level takes effect without
        // recreating the fragment.
        if (SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0) > 0) {
            startActivity(new Intent(getActivity(), ZimKefuActivity.class));
        } else {
            startActivity(new Intent(getActivity(), ZimServiceActivity.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_message, container, false);
        ButterKnife.bind(this, view);

        adapter = new ConversationAdapter(conversations);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes conversations directly, which holds because the adapter
                // displays that same list in the same order.
                openConversation(conversations.get(position));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // The empty layout shows whenever conversations is empty, for instance when loadRecords
        // found no usable record.
        adapter.setEmptyView(inflater.inflate(R.layout.item_empty_layout, mRecyclerView, false));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marking read before loadRecords makes the chat the user just left count 0 unread in this
        // same pass.
        if (openedFriendId != null) {
            markRead(openedFriendId);
            openedFriendId = null;
        }
        refreshKefuBadge();
        // getUserVisibleHint is true while this page is showing, so the badge total is reported as
        // 0 then and as the real sum otherwise.
        loadRecords(!getUserVisibleHint());
    }

    @Override
    public void onStop() {
        super.onStop();
        // ZimMessageActivity keeps the id of its chat there while it is open.
        String chatFriendId = SpUtils.getString(ZimChatApplication.getInstance(), "currentChatFriendId", "");
        // When no chat id is stored, openedFriendId keeps whatever an earlier onStop saved and
        // onResume has not yet consumed.
        if (!chatFriendId.equals("")) {
            openedFriendId = chatFriendId;
        }
    }

    /**
     * Home tells the fragment when its page comes into view and leaves it (the home screen reads
     * AppConfig.messagePageVisible).
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppConfig.messagePageVisible = isVisibleToUser;
    }

    /**
     * Reads the conversations again from the chat records and tells the listener the unread
     * total; showUnread false (the user is looking at this page) reports 0, which hides the
     * home screen's badge.
     */
    public void loadRecords(boolean showUnread) {
        Context context = ZimChatApplication.getInstance();
        List<Conversation> loaded = new ArrayList<>();
        int unreadTotal = 0;
        // SpUtils' file ("zim_settings"): the records are found by their key.
        Map<String, ?> stored = context.getSharedPreferences("zim_settings", Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            String key = entry.getKey();
            // Records are stored as JSON strings; entries with any other value type, or with
            // another key ending, are skipped.
            if (!key.endsWith(RECORD_SUFFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            // Example: key 1234messageList has length 15; cutting 11 characters leaves friend id
            // 1234.
            String friendId = key.substring(0, key.length() - RECORD_SUFFIX.length());
            // Digits only, so a key that merely ends with the suffix is ignored and Conversation's
            // Long.parseLong receives a number string.
            if (!friendId.matches("\\d+")) {
                continue;
            }
            List<ZimMessageBean> messages = JSON.parseArray((String) entry.getValue(), ZimMessageBean.class);
            // A record that parses to nothing or to an empty list gives no row and adds nothing to
            // the total.
            if (messages == null || messages.isEmpty()) {
                continue;
            }
            Conversation conversation = new Conversation(friendId, messages);
            loaded.add(conversation);
            unreadTotal += conversation.unread;
        }
        Collections.sort(loaded, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // Descending by the time text, which for the fixed stored format means newest
                // first; a conversation whose last message has no time sorts last.
                return b.time.compareTo(a.time);
            }
        });
        conversations.clear();
        conversations.addAll(loaded);
        // loadRecords is public and may run before onCreateView has made the adapter; the list is
        // still filled for later.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (unreadCountListener != null) {
            unreadCountListener.onUnreadCountChanged(showUnread ? unreadTotal : 0);
        }
    }

    /**
     * Shows the number of unread customer service messages on the customer service row.
     */
    public void refreshKefuBadge() {
        // Null before the views are bound, so a call that early does nothing.
        if (mUnderTv == null) {
            return;
        }
        int kefu = SpUtils.getInt(ZimChatApplication.getInstance(), "kefu_message", 0);
        if (kefu > 0) {
            mUnderTv.setVisibility(View.VISIBLE);
            mUnderTv.setText("" + kefu);
        } else {
            mUnderTv.setVisibility(View.INVISIBLE);
        }
    }

    private void openConversation(Conversation conversation) {
        // Marked read before the chat opens, so the row shows 0 unread when the user returns.
        markRead(conversation.friendId);
        Intent intent = new Intent(getActivity(), ZimMessageActivity.class);
        intent.putExtra("chatMode", true);
        intent.putExtra("userId", AppUtils.getUserId(ZimChatApplication.getInstance()));
        intent.putExtra("friendId", conversation.friendId);
        intent.putExtra("targetName", conversation.name);
        intent.putExtra("photoUrl", conversation.photo);
        startActivity(intent);
    }

    /**
     * Marks every message received so far from friendId as read (ChatRecordSaver too, when a chat
     * closes). By time, as ZimMessageActivity saves what arrived in an open chat only when it
     * closes, after the home screen is back.
     */
    public static void markRead(String friendId) {
        // Stores the current time, so messages stamped at or before it count as read and later
        // ones as unread; nothing is removed from the record itself.
        SpUtils.putString(ZimChatApplication.getInstance(), READ_PREFIX + friendId, TimeUtils.getCurrentTime());
    }

    /**
     * The messages received after readTime (times are "yyyy-MM-dd HH:mm:ss", so they compare as
     * text).
     */
    private static int unreadCount(List<ZimMessageBean> messages, String readTime) {
        int unread = 0;
        for (ZimMessageBean message : messages) {
            // Own messages and messages without a time never count; a time equal to the read time
            // counts as read because the test is strictly greater.
            if (!message.isSelf() && message.getTime() != null && message.getTime().compareTo(readTime) > 0) {
                unread++;
            }
        }
        return unread;
    }

    /**
     * The text a conversation row shows for a message: the text of a robot record (JSON), a
     * label for a voice message, a picture (an address) or a call record.
     */
    private static String previewOf(String content) {
        if (content == null) {
            return "";
        }
        // The cheap startsWith check runs first, so plain text skips the JSON test; a robot record
        // then continues through the checks below with its inner content.
        if (content.startsWith("{") && JsonUtils.isJson(content)) {
            content = JSON.parseObject(content, ZimMsgRuleRecord.class).getContent();
            if (content == null) {
                return "";
            }
        }
        // Order matters: a robot record or an address ending in .mp3 shows as voice before the
        // http test is reached.
        if (content.endsWith(".mp3")) {
            return "[语音]";
        }
        if (content.startsWith("http")) {
            return "[图片]";
        }
        // Example: #拒绝s# followed by anything shows as [通话]; the tag must be one of the four
        // words, then s or y, then #.
        if (content.matches("#(未接听|通话时长|拒绝|取消)[sy]#.*")) {
            return "[通话]";
        }
        return content;
    }

    /**
     * One conversation: who with (the cached anchors, else the names the chat screen stored, else
     * the id; id 1 is the system), its last message and how many received messages are unread.
     */
    private static class Conversation {
        final String friendId;
        final String name;
        final String photo;
        final String lastMessage;
        final String time;
        final int unread;

        Conversation(String friendId, List<ZimMessageBean> messages) {
            Context context = ZimChatApplication.getInstance();
            this.friendId = friendId;
            // Id 1 skips the anchor lookup entirely; any other id is parsed as a long for
            // AppConfig.findGirl.
            ZimGirlBean anchor = friendId.equals("1") ? null : AppConfig.findGirl(Long.parseLong(friendId));
            if (friendId.equals("1")) {
                name = "系统消息";
                photo = null;
            } else if (anchor != null) {
                name = anchor.getName();
                photo = anchor.getPhotoUrl();
            } else {
                // The name falls back from the id's special-name key to the lastMessage key and
                // finally to the id itself; photo may end up null.
                name = SpUtils.getString(context, friendId + "MessageSpecialIdsName",
                        SpUtils.getString(context, "lastMessage" + friendId, friendId));
                photo = SpUtils.getString(context, friendId + "MessageSpecialIdsUrl", null);
            }
            // The last stored message supplies both the preview and the sort time; messages is
            // non-empty here because loadRecords skips empty records.
            ZimMessageBean last = messages.get(messages.size() - 1);
            lastMessage = previewOf(last.getMessage());
            time = last.getTime() == null ? "" : last.getTime();
            unread = unreadCount(messages, SpUtils.getString(context, READ_PREFIX + friendId, ""));
        }
    }

    private static class ConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {

        ConversationAdapter(List<Conversation> data) {
            super(R.layout.item_nav_message, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Conversation item) {
            // Stored times are "yyyy-MM-dd HH:mm:ss"; the row shows "MM-dd HH:mm".
            String time = item.time.length() >= 16 ? item.time.substring(5, 16) : item.time;
            helper.setText(R.id.tv_conversation_name, item.name)
                    .setText(R.id.tv_conversation_msg, item.lastMessage)
                    .setText(R.id.tv_conversation_time, time)
                    .setText(R.id.tv_conversation_unread, "" + item.unread)
                    .setVisible(R.id.tv_conversation_unread, item.unread > 0)
                    .addOnClickListener(R.id.ll_conversation);
            ImageView photoView = helper.getView(R.id.iv_conversation_photo);
            // The photo may be null for the system row or an unknown friend; loadAvatar receives
            // it as is.
            AppUtils.loadAvatar(photoView, mContext, item.photo);
        }
    }
}
