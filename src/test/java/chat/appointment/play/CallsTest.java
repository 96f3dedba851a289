/*
 * End-to-end tests of voice and video calls, run with the real call screens, the RTC engine and
 * the test server. For a second party, farSide joins the same channel with its own engine and
 * records in `far` what that engine sees, while records and said read the server's billing, gift,
 * push and chat entries under its state lock. Screens are opened through open and next so that
 * endCalls can cancel their timers and destroy them after each test. Billing tests move the looper
 * clock only with idleFor and wait with settle, which leaves the clock alone, so the screen's call
 * timer sees exactly the minutes a test advances.
 */
package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import appserver.Store;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimui.activity.ZimAnchorDetailActivity;
import chat.appointment.play.Zimui.activity.ZimCoinActivity;
import chat.appointment.play.Zimui.activity.ZimRealAnchorDetailActivity;
import chat.appointment.play.Zimui.activity.ZimVIPActivity;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.activity.ZimVoiceChatViewActivity;
import chat.appointment.play.Zimutils.SpUtils;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Calls: outgoing, incoming and simulated calls, their controls, per-minute billing and the gates. */
public class CallsTest extends AppTestSupport {
    /**
     * The anchor's id as a string; it names the channel of incoming calls and, parsed as an int,
     * is the far side's uid.
     */
    private static final String ANCHOR = "1000101";
    /**
     * Every controller opened through open, destroyed in endCalls unless a test removes and
     * destroys it itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** What the far side's engine saw. */
    private final List<String> far = new CopyOnWriteArrayList<>();
    /**
     * The signed-in user's id as a string; outgoing calls use it as the channel, and the far side
     * sees it as the remote uid.
     */
    private String me;

    @Before
    public void grantMedia() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Stops the call timers a screen leaves running when destroyed mid-call, then ends the screens. */
    @After
    public void endCalls() throws Exception {
        for (ActivityController<?> c : opened) {
            // Only fields declared on the screen's own class are searched, and each non-null Timer
            // is cancelled before the lifecycle calls, so no timer tick runs against a destroyed
            // screen.
            for (Field f : c.get().getClass().getDeclaredFields()) {
                if (f.getType() == Timer.class) {
                    f.setAccessible(true);
                    if (f.get(c.get()) != null) {
                        ((Timer) f.get(c.get())).cancel();
                    }
                }
            }
            c.pause().stop().destroy();
        }
        // The engine is destroyed after all screens are gone, so the next test creates a fresh
        // one.
        RtcEngine.destroy();
    }

    @Test
    public void aVideoCallFromAProfileShowsTheAnchorOnceSheAnswers() throws Exception {
        me = signIn(1, 5000) + "";
        Activity profile = open(ZimRealAnchorDetailActivity.class,
                new Intent(app, ZimRealAnchorDetailActivity.class).putExtra("userid", ANCHOR));
        waitUntil("the profile", () -> texts(profile.getWindow().getDecorView()).contains("林夕"));
        view(profile, R.id.btn_vip_after_chat_v).performClick();
        Activity call = next(profile);
        assertTrue(call instanceof ZimVideoChatViewActivity);
        // Before an answer the outgoing screen shows its tips view.
        assertEquals(View.VISIBLE, view(call, R.id.tips).getVisibility());

        // The far side joins the channel named after the caller, which is the channel outgoing
        // calls use.
        farSide(me);
        ZimEventBean answer = new ZimEventBean();
        answer.setType("接收");
        // The answer reaches the call screen as an EventBus event whose type is the answer label.
        EventBus.getDefault().post(answer);
        // The far engine's video counts as shown once the remote container holds exactly one child
        // view.
        settle("her video", () -> ((ViewGroup) view(call, R.id.remote_video_view_container)).getChildCount() == 1);
        assertEquals(View.VISIBLE, view(call, R.id.control_panel).getVisibility());
        assertTrue(far.contains("video " + me));
    }

    @Test
    public void aCallNotTakenIsCancelledRefusedOrRingsOut() throws Exception {
        me = signIn(1, 5000) + "";
        Activity cancelled = open(ZimVideoChatViewActivity.class, outgoing());
        // The cancel happens 16 s into the ring, and the chat must then hold a cancel message from
        // the user to the anchor.
        idleFor(16000);
        view(cancelled, R.id.btn_cancel).performClick();
        waitUntil("the cancelled call", () -> cancelled.isFinishing() && said(me, ANCHOR, "#取消s#"));

        Activity refused = open(ZimVideoChatViewActivity.class, incoming(ZimVideoChatViewActivity.class));
        press(refused, "拒绝");
        assertTrue(refused.isFinishing());

        Activity missed = open(ZimVideoChatViewActivity.class, outgoing());
        // Letting 26 s of looper time pass with no answer makes the screen finish by itself. The
        // server must then hold one call record with callType "2", a missed-call message from the
        // user and a refusal message from the anchor.
        idleFor(26000);
        assertTrue(missed.isFinishing());
        waitUntil("the missed call", () -> said(me, ANCHOR, "#未接听s#") && records("call").size() == 1);
        assertEquals("2", records("call").get(0).get("callType"));
        assertTrue(said(ANCHOR, me, "#拒绝s#"));
    }

    @Test
    public void anAnsweredVideoCallReachesTheEngineAndHangsUp() throws Exception {
        Activity call = answeredVideoCall(1, 5000);
        assertEquals(View.VISIBLE, view(call, R.id.control_panel).getVisibility());
        // After answering, the answer label is no longer shown while the control panel is visible.
        assertFalse(find(call.getWindow().getDecorView(), v -> v instanceof TextView
                && "接听".equals(((TextView) v).getText().toString())).isShown());
        assertTrue(far.contains("video " + me));

        view(call, R.id.btn_mute).performClick();
        settle("the far side to hear the mute", () -> far.contains("muted " + me));
        view(call, R.id.btn_switch_camera).performClick();
        // The engine's frontCamera field is read by reflection; after one switch it is false.
        assertEquals(false, engineState(call, "frontCamera"));

        press(call, "挂断");
        // The hang-up must both finish the screen and take the user out of the far side's channel.
        waitUntil("the hang-up", () -> call.isFinishing() && far.contains("left " + me));
        waitUntil("the call's length in the chat", () -> said(ANCHOR, me, "#通话时长s#"));
    }

    @Test
    public void aMinuteOfVideoBills500Coins() throws Exception {
        Activity call = answeredVideoCall(1, 5000);
        // The first minute is billed as soon as the call is answered, so the clock is measured
        // from here. idleFor then moves it to 60.3 s past this point: if settle used no looper
        // time, that is a 60 300 ms advance.
        long start = SystemClock.elapsedRealtime();
        settle("the first minute billed", () -> records("callTmp").size() == 1);
        idleFor(start + 60300 - SystemClock.elapsedRealtime());
        settle("a minute", () -> "00:01:00".equals(((TextView) view(call, R.id.call_time_calc)).getText().toString()));
        press(call, "挂断");
        // Hanging up after the minute bills a second record, so 5000 − 2 × 500 leaves 4000 both on
        // the server and in the preferences.
        waitUntil("the second minute billed", () -> records("callTmp").size() == 2 && call.isFinishing());
        assertEquals("500", records("callTmp").get(1).get("consumeAmount"));
        assertEquals(4000, server.user(Long.parseLong(me)).coin);
        assertEquals(4000, SpUtils.getInt(app, "coin", 0));
    }

    @Test
    public void leavingAnAnsweredCallStopsItsBilling() throws Exception {
        answeredVideoCall(1, 5000);
        long start = SystemClock.elapsedRealtime();
        settle("the first minute billed", () -> records("callTmp").size() == 1);
        // The screen is destroyed mid-call and taken out of opened, so endCalls does not destroy
        // it a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        idleFor(start + 60300 - SystemClock.elapsedRealtime());
        // Real-time sleep gives any billing request running on another thread time to reach the
        // server before the count is checked.
        Thread.sleep(2500);
        idleFor(1000);
        assertEquals(1, records("callTmp").size());
        // Only the first minute was charged: 5000 − 500 = 4500 in the preferences.
        assertEquals(4500, SpUtils.getInt(app, "coin", 0));
    }

    @Test
    public void aGiftDuringACallIsPaidAndSent() throws Exception {
        Activity call = answeredVideoCall(1, 5000);
        view(call, R.id.gift).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ListView) find(sheet, v -> v instanceof ListView)).setItemChecked(0, true);
        sheet.findViewById(R.id.ok).performClick();
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        waitUntil("the gift on the server", () -> records("gift").size() == 1 && said(me, ANCHOR, "[礼物]玫瑰"));
        // The first gift costs 10 coins on the server, and the chat gets a gift message from the
        // user to the anchor.
        assertEquals("10", records("gift").get(0).get("coin"));
    }

    @Test
    public void anAnsweredVoiceCallBillsTogglesTheSpeakerAndHangsUp() throws Exception {
        me = signIn(1, 1000) + "";
        // For an incoming call the far side joins the channel named after the anchor, matching the
        // channelName in incoming().
        farSide(ANCHOR);
        Activity call = open(ZimVoiceChatViewActivity.class, incoming(ZimVoiceChatViewActivity.class));
        view(call, R.id.ivAnswerVoice).performClick();
        assertEquals(View.VISIBLE, view(call, R.id.voiceTime).getVisibility());
        settle("the first minute billed", () -> records("callTmp").size() == 1);
        // A voice minute is billed at 300 coins, against 500 for video.
        assertEquals("300", records("callTmp").get(0).get("consumeAmount"));

        view(call, R.id.ivScaleVoice).performClick();
        // One click on the speaker control turns the engine's speakerphoneEnabled field false.
        assertEquals(false, engineState(call, "speakerphoneEnabled"));
        view(call, R.id.ivCancleVoice).performClick();
        // Voice calls end with a call-length message ending in y, where video ones end in s.
        waitUntil("the hang-up", () -> call.isFinishing() && said(ANCHOR, me, "#通话时长y#"));
    }

    @Test
    public void aSimulatedCallAnsweredPushesTheInviteToTheAnchor() throws Exception {
        me = signIn(1, 5000) + "";
        synchronized (server.state()) {
            // With the anchor's rtm flag off on the server, answering this push-started call must
            // lead to one push record of the given type, with the loading view showing.
            server.state().anchors.get(101L).rtm = false;
        }
        Intent intent = new Intent(app, ZimVideoChatViewActivity.class).putExtra("channelName", me)
                .putExtra("isSelfCall", false).putExtra("name", "小雨").putExtra("friendid", "101")
                .putExtra("state", "可约").putExtra("isFromPush", true);
        Activity call = open(ZimVideoChatViewActivity.class, intent);
        press(call, "接听");
        assertEquals(View.VISIBLE, view(call, R.id.loading).getVisibility());
        waitUntil("the invite pushed", () -> records("push").size() == 1);
        assertEquals("模拟视频", records("push").get(0).get("type"));
    }

    @Test
    public void aCallNeedsEnoughCoins() throws Exception {
        // 299 coins are too few for the voice call from this profile. Raising the stored coins to
        // 300 later lets the same screen open the voice call, so the check reads the preferences
        // at click time.
        me = signIn(1, 299) + "";
        Activity profile = open(ZimAnchorDetailActivity.class,
                new Intent(app, ZimAnchorDetailActivity.class).putExtra("userid", "101"));
        waitUntil("the profile", () -> texts(profile.getWindow().getDecorView()).contains("小雨"));
        view(profile, R.id.btn_vip_after_chat_v).performClick();
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // 499 coins are still refused on the real-anchor profile.
        SpUtils.putInt(app, "coin", 499);
        Activity real = open(ZimRealAnchorDetailActivity.class,
                new Intent(app, ZimRealAnchorDetailActivity.class).putExtra("userid", ANCHOR));
        waitUntil("the real profile", () -> texts(real.getWindow().getDecorView()).contains("林夕"));
        // Resets toasts so the next assertion reads a toast produced by this click, not the one
        // left from the first refusal.
        ShadowToast.reset();
        view(real, R.id.btn_vip_after_chat_v).performClick();
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(real).getNextStartedActivity());

        SpUtils.putInt(app, "coin", 300);
        shadowOf(Looper.getMainLooper()).idle();
        view(profile, R.id.btn_vip_after_chat_v).performClick();
        Activity voice = next(profile);
        assertTrue(voice instanceof ZimVoiceChatViewActivity);
        assertEquals("小雨", ((TextView) view(voice, R.id.name)).getText().toString());
    }

    @Test
    public void answeringNeedsVipAndCoins() throws Exception {
        me = signIn(0, 5000) + "";
        Activity call = open(ZimVideoChatViewActivity.class, incoming(ZimVideoChatViewActivity.class));
        press(call, "接听");
        assertEquals(ZimVIPActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        // Without VIP, answering starts the VIP screen and the control panel stays invisible.
        assertEquals(View.INVISIBLE, view(call, R.id.control_panel).getVisibility());

        SpUtils.putInt(app, "vip", 1);
        // With VIP but only 100 coins, confirming the dialog starts the coin screen, finishes the
        // call and posts a refusal from the anchor to the user.
        SpUtils.putInt(app, "coin", 100);
        Activity poor = open(ZimVideoChatViewActivity.class, incoming(ZimVideoChatViewActivity.class));
        press(poor, "接听");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(ZimCoinActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(poor.isFinishing());
        waitUntil("the refusal in the chat", () -> said(ANCHOR, me, "#拒绝s#"));
    }

    @Test
    public void aCallHangsUpWhenTheCoinsRunOut() throws Exception {
        Activity call = answeredVideoCall(1, 500);
        long start = SystemClock.elapsedRealtime();
        // With 500 coins the first minute's charge empties the balance, which shows the low-coin
        // tip.
        settle("the low-coin tip", () -> view(call, R.id.noMoneyTip).getVisibility() == View.VISIBLE);
        view(call, R.id.noMoneyTip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(ZimCoinActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());

        // At the end of the first minute with nothing left to pay, the call is cut off by itself
        // and the server balance stays at 0.
        idleFor(start + 60300 - SystemClock.elapsedRealtime());
        waitUntil("the call cut off", () -> call.isFinishing() && far.contains("left " + me));
        waitUntil("the call's length in the chat", () -> said(ANCHOR, me, "#通话时长s#"));
        assertEquals(0, server.user(Long.parseLong(me)).coin);
    }

    /** An incoming video call from ANCHOR, answered, her video shown. */
    private Activity answeredVideoCall(int vip, int coin) throws Exception {
        // Signs in, has the far side join ANCHOR's channel first, answers the incoming call and
        // waits until her video is shown.
        me = signIn(vip, coin) + "";
        farSide(ANCHOR);
        Activity call = open(ZimVideoChatViewActivity.class, incoming(ZimVideoChatViewActivity.class));
        press(call, "接听");
        settle("her video", () -> ((ViewGroup) view(call, R.id.remote_video_view_container)).getChildCount() == 1);
        return call;
    }

    /** The intent a profile sends to call ANCHOR. */
    private Intent outgoing() {
        // isSelfCall true marks the user as the caller, and the channel is the user's own id.
        return new Intent(app, ZimVideoChatViewActivity.class).putExtra("channelName", me)
                .putExtra("isSelfCall", true).putExtra("name", "林夕").putExtra("friendid", ANCHOR)
                .putExtra("state", "可约");
    }

    /** The intent Home sends when ANCHOR's invite arrives over RTM. */
    private Intent incoming(Class<?> screen) {
        // isSelfCall false with channel ANCHOR is the answering side of an invite from the anchor.
        return new Intent(app, screen).putExtra("channelName", ANCHOR).putExtra("isSelfCall", false)
                .putExtra("name", "林夕").putExtra("friendid", ANCHOR).putExtra("state", "可约")
                .putExtra("isFromServer", false);
    }

    /** The anchor's side: an engine with video in the channel, telling `far` what it sees. */
    private void farSide(String channel) {
        // Each handler callback appends a tagged entry with the remote uid, such as "left 42" when
        // user 42 goes offline.
        RtcEngine engine = RtcEngine.create(app, "", new IRtcEngineEventHandler() {
            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                far.add("video " + uid);
            }

            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                far.add((muted ? "muted " : "unmuted ") + uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                far.add("left " + uid);
            }
        });
        engine.enableVideo();
        // Joins with a null token as uid ANCHOR, so the screen under test sees the anchor's id as
        // its remote user.
        engine.joinChannel(null, channel, null, Integer.parseInt(ANCHOR));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Unlike launch in the base class, this keeps the controller so endCalls can tear the
        // screen down, and it does not run services.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private Activity next(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // Waits with waitUntil, so the looper clock moves while waiting, and then opens the
        // started screen through open.
        waitUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(next[0].getComponent().getClassName());
        return open(type, next[0]);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper without moving its clock (the call timer reads it) until the condition holds. */
    private static void settle(String what, BooleanSupplier condition) throws InterruptedException {
        // idle() runs only the tasks due now and never moves the looper clock, so the call timer
        // and the per-minute billing are not pushed forward while waiting. The 15 s deadline is
        // wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks the button above the label (the video screen's buttons carry no id). */
    private static void press(Activity activity, String label) {
        // Matches the label's text exactly and clicks the first child of its parent, the button
        // laid out above it; this depends on that layout order.
        View text = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && label.equals(((TextView) v).getText().toString()));
        ((ViewGroup) text.getParent()).getChildAt(0).performClick();
    }

    private static View find(View view, Predicate<View> wanted) {
        // Depth-first with the parent tested before its children; returns the first match, or null
        // when nothing matches.
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A setting the call screen's engine holds. */
    private static Object engineState(Activity call, String name) throws Exception {
        // Reads the screen's own rtcEngine field and then a private field of that engine by name.
        Field engine = call.getClass().getDeclaredField("rtcEngine");
        engine.setAccessible(true);
        Field state = RtcEngine.class.getDeclaredField(name);
        state.setAccessible(true);
        return state.get(engine.get(call));
    }

    private List<Map<String, String>> records(String kind) {
        synchronized (server.state()) {
            List<Map<String, String>> list = server.state().records.get(kind);
            // A copy is returned under the lock so the caller can read it after the lock is
            // released; a kind with no records gives an empty list.
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private boolean said(String from, String to, String start) {
        synchronized (server.state()) {
            for (Store.Message m : server.state().messages) {
                // Matches on sender, recipient and a content prefix, so messages with any text
                // after the marker count.
                if (m.senderid.equals(from) && m.friendid.equals(to) && m.content.startsWith(start)) {
                    return true;
                }
            }
            return false;
        }
    }
}
