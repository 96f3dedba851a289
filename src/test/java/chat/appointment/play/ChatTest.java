package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.Store;
import chat.appointment.play.Zimconfig.AutoReplyManager;
import chat.appointment.play.Zimmodel.entity.ZimMessageBean;
import chat.appointment.play.Zimui.activity.ZimActivity_Report;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimKefuActivity;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimui.activity.ZimServiceActivity;
import chat.appointment.play.Zimui.activity.ZimVIPActivity;
import chat.appointment.play.Zimui.activity.ZimVoiceChatViewActivity;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;
import chat.appointment.play.Zimui.fragment.ZimNavMessageFragment;
import chat.appointment.play.Zimui.service.ZimMyChatService;
import chat.appointment.play.Zimui.service.ZimMyGirlPagerService;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.SpUtils;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

/** Chat: history, texts, robot cards, RTM, typing, gifts, calls, menu, conversations, customer service. */
public class ChatTest extends AppTestSupport {
    private static final String REAL = "1000102";   // 苏苏: a real anchor, voice, online, on RTM
    private static final String ROBOT = "101";      // 小雨: a virtual anchor the robot speaks for
    /**
     * Only the chat from the latest openChat call is kept, and it is replaced by the next call.
     */
    private ActivityController<ZimMessageActivity> lastChat;

    /** A signed-in user; coin.show as the start screen stores it from api/sys/setting/list. */
    private String user(int vip, int coin) throws Exception {
        // The id is returned as a string because the intent extras and preferences used below take
        // string ids.
        long userid = signIn(vip, coin);
        SpUtils.putString(app, "coin.show", "on");
        return userid + "";
    }

    /** Opens the chat as the anchor profile's chat button does. */
    private ZimMessageActivity openChat(String me, String friendId, String name) {
        // The photo URL is built from the friend id, and the conversation-list test expects the
        // same URL when a chat is reopened.
        lastChat = Robolectric.buildActivity(ZimMessageActivity.class, new Intent(app, ZimMessageActivity.class)
                .putExtra("chatMode", true).putExtra("targetName", name).putExtra("userId", me)
                .putExtra("friendId", friendId).putExtra("photoUrl", "http://chat.example/upload/anchor/" + friendId + ".png"));
        // setup runs the activity through create, start and resume, and shows it.
        return lastChat.setup().get();
    }

    private static List<String> shown(Activity chat) {
        return texts(view(chat, R.id.message_list));
    }

    private static void send(Activity screen, String text) {
        ((EditText) view(screen, R.id.bar_edit_text)).setText(text);
        view(screen, R.id.bar_btn_send).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls report two different
     * starts. Tests that also read extras peek first.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The id is taken from nextId while holding the lock, and the message is added in the same
     * block.
     */
    private Store.Message serverMessage(String from, String to, String content) {
        Store.Message m = new Store.Message();
        m.senderid = from;
        m.friendid = to;
        m.content = content;
        m.sendTime = "2024-05-01 10:00:00";
        synchronized (server.state()) {
            m.id = server.state().nextId();
            server.state().messages.add(m);
        }
        return m;
    }

    /**
     * The content is matched as a substring, so stored text that wraps the sent words still
     * counts.
     */
    private boolean serverHas(String from, String content) {
        synchronized (server.state()) {
            return server.state().messages.stream().anyMatch(m -> m.senderid.equals(from) && m.content.contains(content));
        }
    }

    @Test
    public void aChatShowsTheServersHistoryAndWhatArrivesOverRtmWhichIsMarkedRead() throws Exception {
        String me = user(1, 0);
        // Both sides log in to RTM, and only the anchor's side collects its inbox. The unread
        // message is the one the chat must mark as read.
        loginRtm(me, null);
        RtmClient anchor = loginRtm(REAL, new ArrayList<String>());
        serverMessage(me, REAL, "在的");
        Store.Message unread = serverMessage(REAL, me, "你好，在吗");
        ZimMessageActivity chat = openChat(me, REAL, "苏苏");
        waitUntil("the history", () -> shown(chat).containsAll(Arrays.asList("在的", "你好，在吗")));
        assertEquals("苏苏", ((TextView) view(chat, R.id.message_title)).getText().toString());

        RtmMessage plain = anchor.createMessage();
        // This message is not a JSON message bean, so the chat drops it. Only the JSON message
        // below must appear, together with the server's read flag.
        plain.setText("晚安"); // no message bean: the chat lets it pass
        anchor.sendMessageToPeer(me, plain, IGNORED);
        RtmMessage message = anchor.createMessage();
        message.setText("{\"content\":\"想你了\",\"senderid\":\"" + REAL + "\",\"type\":\"文字\"}");
        anchor.sendMessageToPeer(me, message, IGNORED);
        waitUntil("the message and api/message/record/update", () -> shown(chat).contains("想你了") && unread.read);
        assertFalse(shown(chat).contains("晚安"));
    }

    @Test
    public void aTextReachesTheAnchorOverRtmOrAsAPushAndTheServer() throws Exception {
        String me = user(1, 0);
        loginRtm(me, null);
        List<String> anchorInbox = new ArrayList<>();
        loginRtm(REAL, anchorInbox);
        ZimMessageActivity chat = openChat(me, REAL, "苏苏");
        // The first text goes over RTM, so the anchor's inbox holds exactly one entry that
        // contains it.
        send(chat, "晚上好");
        waitUntil("RTM and api/message/add", () -> anchorInbox.size() == 1 && serverHas(me, "晚上好") && shown(chat).contains("晚上好"));
        assertTrue(anchorInbox.get(0).contains("晚上好"));

        synchronized (server.state()) {
            // With the anchor's rtm flag off, the next text goes out as a push carrying her id,
            // and the inbox stays at one entry.
            server.state().anchors.get(Long.parseLong(REAL)).rtm = false;
        }
        send(chat, "睡了吗");
        waitUntil("api/msg/push and api/message/add", () -> server.state().records.containsKey("push") && serverHas(me, "睡了吗"));
        assertEquals(REAL, server.state().records.get("push").get(0).get("anchorId"));
        assertEquals(1, anchorInbox.size());
    }

    @Test
    public void aTextToAVirtualAnchorGoesToTheRealAnchorStandingInForHer() throws Exception {
        String me = user(1, 0);
        loginRtm(me, null);
        startGirlPager();
        ZimMessageActivity chat = openChat(me, ROBOT, "小雨");
        send(chat, "你好呀");
        waitUntil("api/voice/real/anchor and api/message/add", () -> serverHas(me, "你好呀") && shown(chat).contains("你好呀"));
        // The real anchor chosen for the virtual one is kept under "<robot id>MessageSpecialIds".
        // The server message goes to that id, which is at least 1000000 and so above the robot id
        // range.
        String standIn = SpUtils.getString(app, ROBOT + "MessageSpecialIds", "");
        synchronized (server.state()) {
            assertTrue(server.state().messages.stream().anyMatch(m -> m.friendid.equals(standIn) && m.content.contains("你好呀")));
        }
        assertTrue(Long.parseLong(standIn) >= 1000000);
    }

    @Test
    public void theRobotTypesAsksAQuestionTheAnswerIsSentAndTheQuestionIsKept() throws Exception {
        String me = user(0, 0);
        // Starting ZimMyChatService is expected to pass the socket's state and rule frames to the
        // chat screen.
        ServiceController<ZimMyChatService> service = Robolectric.buildService(ZimMyChatService.class).create().bind();
        ZimMessageActivity chat = openChat(me, ROBOT, "小雨");
        // The greeting the discover page sends.
        ChatSocket.create("ws://chat.example/chatserver/robot/chat/" + me).sendText(Long.parseLong(ROBOT), "你好");
        TextView title = view(chat, R.id.message_title);
        // The title first shows the typing state and then the name again once the question card
        // arrives with its first option.
        waitUntil("typing", () -> title.getText().toString().equals("对方正在输入中..."));
        waitUntil("the question", () -> shown(chat).contains("你好呀，你是哪里人？") && title.getText().toString().equals("小雨"));
        assertEquals(View.VISIBLE, view(chat, R.id.selectorContainer).getVisibility());
        TextView option = view(chat, R.id.selectorOne);
        assertEquals("本地人", option.getText().toString());

        // Choosing an option shows the wait marker. The answer must reach the server and be
        // followed by her reply and the next question.
        option.performClick();
        assertEquals(View.VISIBLE, view(chat, R.id.waitAnswer).getVisibility());
        waitUntil("api/message/add, her reply and the next question", () -> serverHas(me, "本地人")
                && shown(chat).containsAll(Arrays.asList("那你一定知道很多好吃的地方吧", "你平时下班了喜欢做什么？")));
        // ChatSocket.receive stored the latest card under "<anchor id>zimMsgRuleRecord", so the
        // reopened chat still offers that card's option.
        lastChat.pause().stop().destroy();
        ZimMessageActivity again = openChat(me, ROBOT, "小雨");
        assertTrue(shown(again).contains("你平时下班了喜欢做什么？"));
        TextView waiting = view(again, R.id.selectorOne);
        assertEquals("打游戏", waiting.getText().toString());
        // The card waiting when the chat opened is answered as that card.
        waiting.performClick();
        // Answering uses the stored card's id, which ChatSocket.sendAnswer reads from preferences
        // before falling back to the record it is given.
        waitUntil("her reply to the option", () -> shown(again).contains("哈哈，男生果然都喜欢打游戏"));
        service.unbind().destroy();
    }

    @Test
    public void aVirtualAnchorsScheduledReplyIsShownInTheOpenChat() throws Exception {
        String me = user(0, 0);
        ZimMessageActivity chat = openChat(me, ROBOT, "小雨");
        Message reply = new Message();
        // The message's what field carries the anchor id and obj carries the text.
        reply.what = Integer.parseInt(ROBOT);
        reply.obj = "我刚下班";
        AutoReplyManager.getInstance(app).scheduleReply(reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A plain sleep is used because the screen holds the reply for 10 to 14 s, which goes
        // beyond what the later wait covers.
        Thread.sleep(14500); // the chat screen's own timer holds a reply 10 to 14 s
        waitUntil("the reply in the list", () -> shown(chat).contains("我刚下班"));
    }

    @Test
    public void aGiftTakesTheCoinsAndReachesTheServer() throws Exception {
        // The user starts with 1000 coins. Item 7, costing 5200, is refused, and item 0 costs 10,
        // which leaves 1000 − 10 = 990 on both the server and the phone.
        String me = user(1, 1000);
        loginRtm(me, null);
        ZimMessageActivity chat = openChat(me, REAL, "苏苏");
        view(chat, R.id.gift).performClick();
        ViewGroup gifts = ShadowDialog.getLatestDialog().findViewById(R.id.picker_body);
        // 城堡 costs 5200: refused.
        ((ListView) gifts.getChildAt(0)).setItemChecked(7, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        ((ListView) gifts.getChildAt(0)).setItemChecked(0, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitUntil("the coins spent, the gift and the message", () -> server.user(Long.parseLong(me)).coin == 990
                && server.state().records.containsKey("gift") && serverHas(me, "玫瑰") && shown(chat).contains("[礼物]玫瑰"));
        assertEquals(990, SpUtils.getInt(app, "coin", 0));
        assertEquals(1, server.state().records.get("gift").size());
        // Exactly one gift record is kept on the server, with coin "10".
        assertEquals("10", server.state().records.get("gift").get(0).get("coin"));
    }

    @Test
    public void aCallFromTheChatNeedsCoinsAndAnAnchorWhoIsOnline() throws Exception {
        // With 299 coins the call is refused, and with 300 it goes ahead once the server reports
        // the anchor online.
        String me = user(1, 299);
        ZimMessageActivity chat = openChat(me, REAL, "苏苏");
        waitUntil("api/message/list setting up the call button", () -> view(chat, R.id.zimVideo).hasOnClickListeners());
        view(chat, R.id.zimVideo).performClick();
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());

        SpUtils.putInt(app, "coin", 300);
        view(chat, R.id.zimVideo).performClick();
        waitUntil("api/anchor/online/state", () -> shadowOf(chat).peekNextStartedActivity() != null);
        // The intent is peeked to read friendid and then consumed by started.
        assertEquals(REAL, shadowOf(chat).peekNextStartedActivity().getStringExtra("friendid"));
        assertEquals(ZimVoiceChatViewActivity.class.getName(), started(chat));

        // Anchor 1000104 is offline in the server's data, so only the offline toast appears and no
        // call screen starts.
        ZimMessageActivity offline = openChat(me, "1000104", "小鹿");
        waitUntil("api/message/list setting up the call button", () -> view(offline, R.id.zimVideo).hasOnClickListeners());
        view(offline, R.id.zimVideo).performClick();
        waitUntil("api/anchor/online/state", () -> "当前用户离线或忙碌".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(offline));
    }

    @Test
    public void theMenuReportsOrBlocks() throws Exception {
        ZimMessageActivity chat = openChat(user(1, 0), REAL, "苏苏");
        view(chat, R.id.show_menu).performClick();
        PopupWindow menu = shadowOf((Application) app).getLatestPopupWindow();
        // The report entry starts the report screen. Block needs the confirm dialog, and then the
        // chat finishes.
        menu.getContentView().findViewById(R.id.menu_report).performClick();
        assertEquals(ZimActivity_Report.class.getName(), started(chat));

        view(chat, R.id.show_menu).performClick();
        menu.getContentView().findViewById(R.id.menu_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_sure).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void nonVipChatIsMultipleChoiceOnly() throws Exception {
        // With vip 0 the text input, gift and call controls are hidden, and tapping the chat area
        // starts the VIP screen.
        ZimMessageActivity chat = openChat(user(0, 1000), REAL, "苏苏");
        assertEquals(View.GONE, view(chat, R.id.inputContainer).getVisibility());
        assertEquals(View.GONE, view(chat, R.id.gift).getVisibility());
        assertEquals(View.GONE, view(chat, R.id.zimVideo).getVisibility());
        view(chat, R.id.fl_chat).performClick();
        assertEquals(ZimVIPActivity.class.getName(), started(chat));
    }

    @Test
    public void chatsKeptOnThePhoneOpenAgain() throws Exception {
        String me = user(1, 0);
        // A robot chat that was opened and closed with no messages leaves nothing to show when it
        // is opened again.
        openChat(me, ROBOT, "小雨");
        lastChat.pause().stop().destroy();
        assertEquals(0, shown(openChat(me, ROBOT, "小雨")).size());

        // Id 2 is below the robot ids (3..999999): its chat is kept as plain text.
        send(openChat(me, "2", "小助手"), "你好");
        lastChat.pause().stop().destroy();
        assertTrue(shown(openChat(me, "2", "小助手")).contains("你好"));
    }

    @Test
    public void whenTheServerCannotBeReachedASentTextStaysInTheChat() throws Exception {
        String me = user(1, 0);
        // The server is cut off before the chat opens, so the text is shown but never stored on
        // the server.
        cutOffTheServer();
        ZimMessageActivity chat = openChat(me, REAL, "苏苏");
        send(chat, "在吗");
        waitUntil("the text", () -> shown(chat).contains("在吗"));
        assertFalse(serverHas(me, "在吗"));
    }

    @Test
    public void theConversationListShowsAStoredConversationWithItsUnreadCountAndOpensIt() throws Exception {
        String me = user(1, 0);
        // Two stored lines from the robot anchor, neither marked as the user's own, give that row
        // an unread count of 2.
        SpUtils.putString(app, ROBOT + "messageList", "[" + stored("在吗", "10:00") + "," + stored("想你了", "10:01") + "]");
        // A real anchor's chat read as her profile opens it, not from the list.
        serverMessage(REAL, me, "你好，在吗");
        // Opening the real anchor's chat reads her one server message, so her row shows 0.
        ZimMessageActivity chat = openChat(me, REAL, "苏苏");
        waitUntil("the history", () -> shown(chat).contains("你好，在吗"));
        lastChat.pause().stop().destroy();
        startGirlPager();
        ZimHomeActivity home = launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        ((BottomNavigationView) view(home, R.id.bottom_navigation)).setSelectedItemId(R.id.item_tab4);
        View[] page = new View[1];
        waitUntil("the conversation", () -> (page[0] = messagePage(home)) != null && texts(page[0]).contains("想你了")
                && !((RecyclerView) page[0].findViewById(R.id.rv_msg)).hasPendingAdapterUpdates());
        // The rows are ordered newest first: the robot row at 10:01 comes before the real anchor's
        // row at 10:00.
        assertEquals(Arrays.asList("小雨", "05-01 10:01", "想你了", "2", "苏苏", "05-01 10:00", "你好，在吗", "0"),
                texts(page[0].findViewById(R.id.rv_msg)));
        ((RecyclerView) page[0].findViewById(R.id.rv_msg)).getChildAt(1).findViewById(R.id.ll_conversation).performClick();
        Intent reopened = shadowOf(home).getNextStartedActivity();
        assertEquals("苏苏", reopened.getStringExtra("targetName"));
        assertEquals("http://chat.example/upload/anchor/" + REAL + ".png", reopened.getStringExtra("photoUrl"));
        page[0].findViewById(R.id.ll_conversation).performClick();
        assertEquals(ROBOT, shadowOf(home).peekNextStartedActivity().getStringExtra("friendId"));
        assertEquals(ZimMessageActivity.class.getName(), started(home));

        // With vip set, the contact button opens ZimKefuActivity. After vip is set to 0 and the
        // looper drained, it opens ZimServiceActivity.
        page[0].findViewById(R.id.msg_contact).performClick();
        assertEquals(ZimKefuActivity.class.getName(), started(home));
        SpUtils.putInt(app, "vip", 0);
        shadowOf(Looper.getMainLooper()).idle();
        page[0].findViewById(R.id.msg_contact).performClick();
        assertEquals(ZimServiceActivity.class.getName(), started(home));
    }

    /**
     * The service the start screen starts: caches the anchors (api/voice/anchor/list) and the ids
     * that may push (api/virtual/push/anchor/ids).
     */
    private void startGirlPager() {
        // The service is started as the start screen starts it, and the helper waits for both
        // cached results before returning.
        Robolectric.buildService(ZimMyGirlPagerService.class).create().startCommand(0, 1);
        waitUntil("the anchors and the ids that may push", () -> !SpUtils.getString(app, "firstList", "").isEmpty()
                && ZimMyGirlPagerService.anchorIds.contains(ROBOT));
    }

    /** A line of the robot anchor as the chat screen keeps it on the phone. */
    private static String stored(String text, String time) {
        // The content is a ZimMsgRuleRecord of type "word" serialized to JSON, wrapped in a
        // ZimMessageBean that is not marked as sent by the user.
        return JSON.toJSONString(new ZimMessageBean(ROBOT, JSON.toJSONString(new ZimMsgRuleRecord(text, "word")),
                false, "2024-05-01 " + time + ":00"));
    }

    /**
     * Returns null until the message fragment is attached, so callers retry inside waitUntil.
     */
    private static View messagePage(ZimHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZimNavMessageFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void customerServiceSendsAndShowsTheRepliesItPolls() throws Exception {
        String me = user(1, 0);
        Activity kefu = launch(ZimKefuActivity.class, new Intent(app, ZimKefuActivity.class));
        send(kefu, "怎么充值");
        // The user's text and the server's fixed reply must both be listed.
        waitUntil("api/kefu/send and the reply", () -> texts(view(kefu, R.id.kefu_list)).containsAll(
                Arrays.asList("怎么充值", server.state().kefuReply)));
        Store.KefuMessage later = new Store.KefuMessage();
        later.userid = me;
        later.content = "请在我的页面点击充值";
        // A message from the kefu side is added with no action by the user, and it must appear
        // through the screen's polling of api/kefu/get.
        later.sendFrom = "kefu";
        synchronized (server.state()) {
            server.state().kefuMessages.add(later);
        }
        waitUntil("api/kefu/get polled", () -> texts(view(kefu, R.id.kefu_list)).contains(later.content));
    }
}
