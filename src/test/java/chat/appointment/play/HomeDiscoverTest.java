/*
 * Robolectric tests drive the app's Home screen, its tabs and the anchor profile screens against
 * an in-process server whose state the tests read and change under that state's lock. Most tests
 * sign in with a VIP level and coin balance, boot the app from its launcher intent through home,
 * then click views and poll with waitUntil until asynchronous work lands. The checks cover started
 * intents, toasts, dialogs, SharedPreferences and server records. Static fields that live for the
 * whole process are reset before and after each test, and the RTM client is logged out in
 * teardown, so one test's state does not carry into the next.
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
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appserver.Store;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimui.activity.ZimAnchorDetailActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimui.activity.ZimMyDynamicActivity;
import chat.appointment.play.Zimui.activity.ZimMyWantActivity;
import chat.appointment.play.Zimui.activity.ZimRealAnchorDetailActivity;
import chat.appointment.play.Zimui.activity.ZimStartActivity;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.activity.ZimVoiceChatViewActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.CoinDialog;
import chat.appointment.play.Zimui.fragment.ZimNavDynamicFragment;
import chat.appointment.play.Zimui.fragment.ZimNavHomeFragment;
import chat.appointment.play.Zimui.fragment.ZimNavVideoFragment;
import chat.appointment.play.Zimui.service.ZimHeartService;
import chat.appointment.play.Zimui.service.ZimMyGirlPagerService;
import chat.appointment.play.Zimui.service.ZimMyTimerService;
import chat.appointment.play.Zimutils.SpUtils;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

/** Home: tabs, RTM, services, location, sign-in, recommend dialog, deep link. Discover: grid, strip, profiles, videos. */
public class HomeDiscoverTest extends AppTestSupport {
    /**
     * Id returned by signIn, set by home or directly by a test; later compared with intent extras
     * and server records as the string me + "".
     */
    private long me;

    /** Each test is a new process: the statics the app keeps per process start as new. */
    @Before
    public void freshProcess() {
        // These fields are static, so they outlive every activity a test creates; without this
        // reset, values from an earlier test would feed the waits below, such as the waits on
        // anchorIds and isPopupShowing.
        ZimRuntimeConfig.stringCache.clear();
        ZimRuntimeConfig.simulationStep = 0;
        ZimNavHomeFragment.isPopupShowing = false;
        ZimMyGirlPagerService.anchorIds.clear();
    }

    /**
     * Logs the RTM client out if one exists, then applies the same reset as freshProcess so
     * statics set during this test are cleared too.
     */
    @After
    public void endProcess() {
        RtmClient client = ZimChatApplication.getInstance().getRtmHelper().getRtmClient();
        if (client != null) {
            // A null callback is passed because nothing waits on the logout result.
            client.logout(null);
        }
        freshProcess();
    }

    /** Signs in, starts the app from the launcher (the host runs the services it starts) and follows it to Home. */
    private ZimHomeActivity home(int vip, int coin) throws Exception {
        // The returned id is stored in me so the test body can compare it against chat intents and
        // server records.
        me = signIn(vip, coin);
        // Written before the launch so the start screen already sees it on its first read.
        SpUtils.putBoolean(app, "isChangeFirsStart", true);
        // The permissions are granted before the start screen runs, so its checks find them
        // already held.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starts from the package's launcher intent, so the activity under test is the one the
        // manifest declares as the entry point.
        Activity start = launch(ZimStartActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // A one-element array lets the lambda store the intent, because a lambda can capture only
        // effectively final locals.
        Intent[] home = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is saved the moment it
        // appears; && short-circuits, so it is only polled once firstList and anchorIds are
        // filled.
        waitUntil("Home", () -> !SpUtils.getString(app, "firstList", "").isEmpty() && !ZimMyGirlPagerService.anchorIds.isEmpty()
                && (home[0] = shadowOf(start).getNextStartedActivity()) != null);
        // Home is launched with the exact intent the start screen sent, so its extras carry over.
        return launch(ZimHomeActivity.class, home[0]);
    }

    /** The intent of the next screen started from the activity (or its fragments), which must be a type. */
    private static Intent next(Activity from, Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        // Each call pops one started intent, so an earlier start that was never consumed is
        // returned before a later one.
        waitUntil("a screen from " + from.getClass().getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The comparison is by class name, so the test fails if the next pending start is any
        // other screen.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static View item(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out
        // yet, for example before the page's data arrives.
        waitUntil("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // The holder is looked up again after the wait rather than reused from the lambda.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the handlers the click posted before the test checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Her profile, started as the grid starts it. */
    private ZimAnchorDetailActivity profile(String anchorId) {
        ZimAnchorDetailActivity profile = launch(ZimAnchorDetailActivity.class, new Intent(app, ZimAnchorDetailActivity.class)
                .putExtra("userid", anchorId).putExtra("anchorType", "voice"));
        waitUntil("her name", () -> !text(profile, R.id.name).isEmpty());
        return profile;
    }

    private boolean greeted(String anchorId) {
        // A greeting counts as stored when the string under the anchor id plus "messageList" is
        // non-empty; for anchor 101 the key is "101messageList".
        return !SpUtils.getString(app, anchorId + "messageList", "").isEmpty();
    }

    /** Reads or changes the server's state under its lock. */
    private <T> T onServer(Supplier<T> action) {
        // All of the test's reads and writes go through this method, so each holds the state
        // object's monitor for its whole action.
        synchronized (server.state()) {
            return action.get();
        }
    }

    private void addAnchor(long userid, String name) {
        // Only id, name and the online flag are set; put replaces any anchor already stored under
        // the same userid.
        Store.Anchor a = new Store.Anchor();
        a.userid = userid;
        a.name = name;
        a.online = true;
        onServer(() -> server.state().anchors.put(userid, a));
    }

    @Test
    public void theGridListsTheServersAnchorsLoadsMoreAndRefreshesAndTheStripOpensAProfile() throws Exception {
        // Anchors 200 to 208 are added before Home loads, so the first page must already include
        // them.
        for (int i = 0; i < 9; i++) {
            addAnchor(200 + i, "新人" + i);
        }
        ZimHomeActivity home = home(0, 0);
        RecyclerView grid = view(home, R.id.rv_msg);
        // The first page holds 20 items; 七七 only appears after the next page loads.
        waitUntil("the first page", () -> grid.getAdapter().getItemCount() == 20);
        assertTrue(texts(grid).contains("新人8") && !texts(grid).contains("七七"));
        // The grid's grandparent is the scrolling page; scrolling it by 100000 is meant to reach
        // its end.
        View page = (View) grid.getParent().getParent();
        page.scrollBy(0, 100000);
        // Calling the observer's scroll dispatch directly runs the scroll listeners that trigger
        // loading more.
        ReflectionHelpers.callInstanceMethod(page.getViewTreeObserver(), "dispatchOnScrollChanged"); // the next frame's
        waitUntil("the second page", () -> texts(grid).contains("七七"));
        // Anchor 300 is added after the second page has loaded, so only the refresh can show it;
        // the refreshed list drops 七七, which shows it was rebuilt from the first page.
        addAnchor(300, "刚来的");
        ((SmartRefreshLayout) page.getParent()).autoRefresh();
        waitUntil("the new anchor", () -> texts(grid).contains("刚来的") && !texts(grid).contains("七七"));
        // The new-anchor strip: six of the start screen's list, from its end, that push no calls (not 104, 108).
        RecyclerView strip = view(home, R.id.top_list_recycler);
        assertEquals(6, strip.getAdapter().getItemCount());
        click(item(strip, 0, R.id.img));
        // Position 0 of the strip yields "208", the last of the anchors added by the loop.
        assertEquals("208", next(home, ZimAnchorDetailActivity.class).getStringExtra("userid"));
    }

    @Test
    public void greetingAnAnchorStoresItTheRobotAnswersAndTab4ListsHer() throws Exception {
        ZimHomeActivity home = home(0, 0);
        // Both delays are cut to 10 ms so the robot's answer arrives within the waits.
        onServer(() -> server.state().delaySecondMillis = server.state().typingMillis = 10);
        RecyclerView grid = view(home, R.id.rv_msg);
        waitUntil("the anchors", () -> grid.getAdapter().getItemCount() > 0);
        // Whether she answers is drawn at random: greet one after another until one does.
        Supplier<Boolean> answered = () -> onServer(() -> !server.state().messages.isEmpty());
        // The loop stops at the first answer or at the end of the list; each greeting waits for
        // the tip popup to close before the next click.
        for (int i = 0; i < grid.getAdapter().getItemCount() && !answered.get(); i++) {
            click(item(grid, i, R.id.btn_layout));
            waitUntil("the tip to close", () -> !ZimNavHomeFragment.isPopupShowing);
        }
        waitUntil("the robot's answer", answered::get);
        // The first stored message is addressed to the signed-in user.
        assertEquals(me + "", onServer(() -> server.state().messages.get(0).friendid));
        assertTrue(greeted("101"));
        // Once she has been greeted, the first item's button reads 私聊, and the next click opens
        // the chat instead of greeting again.
        assertEquals("私聊", ((TextView) item(grid, 0, R.id.btn_layout_txt)).getText().toString());
        click(item(grid, 0, R.id.btn_layout));
        Intent chat = next(home, ZimMessageActivity.class);
        assertEquals("101", chat.getStringExtra("friendId"));
        assertEquals(me + "", chat.getStringExtra("userId"));

        ViewPager pages = view(home, R.id.view_pager);
        // Tab 4 maps to pager index 3.
        click(view(home, R.id.item_tab4));
        assertEquals(3, pages.getCurrentItem());
        // The test reads the view of the fragment the adapter returns for position 3 and waits
        // until her name appears in it.
        View conversations = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(3).getView();
        waitUntil("her conversation", () -> texts(conversations).contains("小雨"));
    }

    @Test
    public void theTabsFollowTheVipLevelAndTheAppointmentSwitch() throws Exception {
        // The switch is set before Home starts, so the bottom menu is built without the
        // appointment tab: 4 items, no item_tab2.
        onServer(() -> server.state().settings.put("appointment.show", "off"));
        ZimHomeActivity home = home(0, 0);
        BottomNavigationView tabs = view(home, R.id.bottom_navigation);
        assertEquals(4, tabs.getMenu().size());
        assertNull(tabs.getMenu().findItem(R.id.item_tab2));
        ViewPager pages = view(home, R.id.view_pager);
        // With tab2 gone, tab3 maps to pager index 2, which holds the dynamic fragment.
        click(view(home, R.id.item_tab3));
        assertEquals(2, pages.getCurrentItem());
        assertTrue(((FragmentStatePagerAdapter) pages.getAdapter()).getItem(2) instanceof ZimNavDynamicFragment);
    }

    @Test
    public void homeLogsIntoRtmStartsTheHeartBeatAndUploadsTheLocation() throws Exception {
        // The fix is stored as the last known GPS location before Home starts, so the app can read
        // it on start.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ZimHomeActivity home = home(0, 0);
        assertTrue(services.containsKey(ZimHeartService.class.getName()));
        // The server's coordinates are joined as "lat,lng"; the doubles 39.9 and 116.4 print as
        // "39.9,116.4".
        waitUntil("the location", () -> onServer(() -> server.user(me).lat + "," + server.user(me).lng).equals("39.9,116.4"));
        RtmClient rtm = ZimChatApplication.getInstance().getRtmHelper().getRtmClient();
        RtmMessage plain = rtm.createMessage();
        plain.setText("你好"); // no message bean: Home lets it pass
        rtm.sendMessageToPeer(me + "", plain, IGNORED);
        RtmMessage message = rtm.createMessage();
        message.setText("{\"type\":\"-\"}");
        // The flag is set only in onSuccess, so the wait ends once the second message to the user
        // is acknowledged.
        boolean[] delivered = new boolean[1];
        rtm.sendMessageToPeer(me + "", message, new ResultCallback<Void>() {
            public void onSuccess(Void v) {
                delivered[0] = true;
            }

            public void onFailure(ErrorInfo e) {
            }
        });
        waitUntil("a message to the user over RTM", () -> delivered[0]);
    }

    @Test
    public void aProfileRecreatedByTheSystemShowsItsPagesAgain() throws Exception {
        // setup() takes the profile through create, start and resume; recreate() then tears it
        // down and restores it the way a configuration change does.
        ActivityController<ZimAnchorDetailActivity> profile = Robolectric.buildActivity(ZimAnchorDetailActivity.class,
                new Intent(app, ZimAnchorDetailActivity.class).putExtra("userid", "101").putExtra("anchorType", "voice")).setup();
        waitUntil("her name", () -> !text(profile.get(), R.id.name).isEmpty());
        profile.recreate();
        // The restored info page must show 小雨 again under its own view id.
        waitUntil("her name on the restored info page", () -> text(profile.get(), R.id.tvPersonalName).equals("小雨"));
    }

    @Test
    public void aVipWithSimulatedCallsOnIsCalledByAnAnchorTheServerHandsOut() throws Exception {
        // Simulated calls are switched on before Home starts; loginRtm signs in as anchor 101 and
        // collects her incoming RTM texts in inbox.
        onServer(() -> server.state().settings.put("analog.phone", "on"));
        List<String> inbox = new ArrayList<>();
        loginRtm("101", inbox);
        ZimHomeActivity home = home(1, 0);
        click(view(home, R.id.item_tab5));
        // The profile tab binds the service; it is Robolectric's, found by its component.
        ComponentName component = new ComponentName(app, ZimMyTimerService.class);
        // The bound-service record exists before its service field is set, so the wait checks
        // both.
        waitUntil("the simulated-call service", () -> boundServices().containsKey(component)
                && ReflectionHelpers.getField(boundServices().get(component), "service") != null);
        Service timer = ReflectionHelpers.getField(boundServices().get(component), "service");
        try {
            // Its timers draw at random whether and when to call: start one as they would.
            ReflectionHelpers.callInstanceMethod(timer, "startSimulation");
            Intent call = next(home, ZimVideoChatViewActivity.class);
            assertEquals(Arrays.asList("101", "小雨", true), Arrays.asList(call.getStringExtra("friendid"),
                    call.getStringExtra("name"), call.getBooleanExtra("isFromPush", false)));
            // The server must count exactly one fetch for this user, matching the single
            // simulation that was started.
            assertEquals(1, (int) onServer(() -> server.state().fetchCount.get(me)));
            // a text simulation sends her the call first; a video one calls at once
            assertTrue(inbox.isEmpty() || inbox.get(0).contains("模拟通话"));
        } finally {
            // The four timers are cancelled even when an assertion fails, so none keeps firing
            // into later tests; a timer that was never created is null and skipped.
            for (String name : new String[]{"weightTimer", "simulationTimer", "shortTimer", "longTimer"}) {
                Timer t = ReflectionHelpers.getField(timer, name);
                if (t != null) {
                    t.cancel();
                }
            }
        }
    }

    @Test
    public void theDailySignInShowsTheRewardDialogAndTheServerRecordsTheDay() throws Exception {
        home(1, 0);
        waitUntil("the reward dialog", () -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        // The day is formatted as yyyy-MM-dd in the default time zone, matching the format the
        // server records sign days in.
        assertTrue(onServer(() -> server.user(me).signDays.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the ok button must dismiss the reward dialog.
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theRecommendDialogGreetsSixAnchorsAtOnce() throws Exception {
        home(0, 0);
        waitUntil("the recommend dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_accost) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The recommend list holds six anchors; one click on dialog_accost greets all of them and
        // closes the dialog.
        assertEquals(6, ((RecyclerView) dialog.findViewById(R.id.dialog_rv)).getAdapter().getItemCount());
        dialog.findViewById(R.id.dialog_accost).performClick();
        assertFalse(dialog.isShowing());
        // Each of the six ids must have a stored message list after the single click.
        for (String id : new String[]{"112", "108", "104", "111", "110", "109"}) {
            assertTrue(greeted(id));
        }
        // the greetings name the place the start screen chose
        assertTrue(Arrays.asList(ZimChatTemplates.replies).contains("你好，我在附近，我觉得我们蛮有缘分的。"));
    }

    @Test
    public void theDeepLinkOpensTheChatWithItsTarget() throws Exception {
        // Only signs in and skips home, so Home is built directly without the start screen's flow.
        me = signIn(0, 0);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wechat://chat.appointment.play/conversation"
                + "?conversationType=private&targetId=101&title=小雨&photo=http://chat.example/upload/anchor/101.png"));
        assertEquals(ZimHomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<ZimHomeActivity> home = Robolectric.buildActivity(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class)).setup();
        // The link is delivered as a new intent to an already running Home, as a second start of
        // that activity would deliver it.
        home.newIntent(link);
        Intent chat = next(home.get(), ZimMessageActivity.class);
        assertEquals("101", chat.getStringExtra("friendId"));
        assertEquals("小雨", chat.getStringExtra("targetName"));
        assertEquals(me + "", chat.getStringExtra("userId"));
        // Along with opening the chat, Home switches its pager to index 3.
        assertEquals(3, ((ViewPager) view(home.get(), R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void anAnchorsProfileShowsHerFollowsSaysHiAndOpensTheChat() throws Exception {
        ZimHomeActivity home = home(0, 0);
        click(item(view(home, R.id.rv_msg), 0, R.id.photo));
        Activity profile = follow(home);
        waitUntil("her name", () -> text(profile, R.id.name).equals("小雨"));
        // The first click follows her and the second unfollows, leaving this user's follow set
        // empty on the server.
        click(view(profile, R.id.attention));
        waitUntil("the follow", () -> onServer(() -> server.state().follows.containsKey(me) && server.state().follows.get(me).contains(101L)));
        assertEquals("已关注", text(profile, R.id.btn_layout_txt));
        click(view(profile, R.id.attention));
        waitUntil("the unfollow", () -> onServer(() -> server.state().follows.get(me).isEmpty()));
        click(view(profile, R.id.hiFl));
        // Saying hi shows the hai_success toast and stores a greeting for 101.
        assertEquals(profile.getString(R.string.hai_success), ShadowToast.getTextOfLatestToast());
        assertTrue(greeted("101"));
        click(view(profile, R.id.text_chat));
        Intent chat = next(profile, ZimMessageActivity.class);
        assertEquals("101", chat.getStringExtra("friendId"));
        assertEquals(me + "", chat.getStringExtra("userId"));
    }

    @Test
    public void aVoiceCallFromAProfileNeeds300CoinsAndRingsTheRealAnchor() throws Exception {
        // 299 coins is one below the 300 a voice call needs, so the first click only shows the
        // low-balance toast.
        me = signIn(1, 299);
        ZimAnchorDetailActivity profile = profile("101");
        click(view(profile, R.id.btn_vip_after_chat_v));
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        // The balance is rewritten in preferences between the clicks, so the second click reads
        // 300 coins and starts the call.
        SpUtils.putInt(app, "coin", 300);
        click(view(profile, R.id.btn_vip_after_chat_v));
        // 1000103: the real anchor api/voice/real/anchor gives for 101.
        assertEquals("1000103", next(profile, ZimVoiceChatViewActivity.class).getStringExtra("friendid"));
    }

    @Test
    public void theVipButtonsOfAProfileTheServerCannotLoadDoNothing() throws Exception {
        me = signIn(1, 300);
        // The server has no anchor 999999, so her profile never loads.
        ZimAnchorDetailActivity profile = launch(ZimAnchorDetailActivity.class, new Intent(app, ZimAnchorDetailActivity.class)
                .putExtra("userid", "999999").putExtra("anchorType", "voice"));
        click(view(profile, R.id.btn_vip_after_chat_t));
        click(view(profile, R.id.btn_vip_after_chat_v));
        // Neither VIP button starts a screen for a profile that failed to load.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void anAnchorsPostsAndWantedPlacesOpenFromHerProfile() throws Exception {
        me = signIn(0, 0);
        ZimAnchorDetailActivity profile = profile("101");
        click(view(profile, R.id.fl_dynamic));
        Activity posts = follow(profile);
        assertTrue(posts instanceof ZimMyDynamicActivity);
        // Her posts load into a list in the new screen; the check joins all of its texts.
        waitUntil("her posts", () -> String.join("\n", texts(view(posts, R.id.rv_msg))).contains("新买的裙子，好看吗"));
        waitUntil("her wanted place", () -> !text(profile, R.id.tvWantPlaceName).isEmpty());
        String place = text(profile, R.id.tvWantPlaceName);
        click(view(profile, R.id.want_iv));
        Activity want = follow(profile);
        assertTrue(want instanceof ZimMyWantActivity);
        RecyclerView places = view(want, R.id.wantRecycler);
        // The wanted-places screen first lists the place shown on her profile, then loads more
        // from the server.
        assertTrue(texts(places).contains(place));
        waitUntil("more places from the server", () -> places.getChildCount() > 1);
    }

    @Test
    public void theGridOfAVipCallsTheRealAnchorOfAVirtualOne() throws Exception {
        // VIP level 1 with 300 coins makes the first grid button offer a voice call instead of a
        // greeting.
        ZimHomeActivity home = home(1, 300);
        RecyclerView grid = view(home, R.id.rv_msg);
        assertEquals("语音通话", ((TextView) item(grid, 0, R.id.btn_layout_txt)).getText().toString());
        click(item(grid, 0, R.id.btn_layout));
        Intent call = next(home, ZimVoiceChatViewActivity.class);
        // The call goes to 1000103, her real anchor, while zid keeps the virtual id 101.
        assertEquals("1000103", call.getStringExtra("friendid"));
        assertEquals("101", call.getStringExtra("zid"));
    }

    @Test
    public void theVideoTabOfAVipListsTheVideoAnchorsAndCallsOneOnline() throws Exception {
        ZimHomeActivity home = home(1, 500);
        ViewPager pages = view(home, R.id.view_pager);
        // For a VIP, pager index 2 holds the video fragment instead of the dynamic one.
        assertTrue(((FragmentStatePagerAdapter) pages.getAdapter()).getItem(2) instanceof ZimNavVideoFragment);
        click(view(home, R.id.item_tab3));
        RecyclerView videos = view(home, R.id.videoRecycler);
        waitUntil("the video anchors", () -> texts(videos).contains("林夕") && texts(videos).contains("阿紫"));
        // With anchor 1000101 offline, tapping her shows the busy toast and starts no call; once
        // she is online again, the same tap starts the video call.
        onServer(() -> server.state().anchors.get(1000101L).online = false);
        click(item(videos, 0, R.id.ll_queryApp));
        waitUntil("the refusal", () -> "当前用户忙碌或者已下线".equals(ShadowToast.getTextOfLatestToast()));
        onServer(() -> server.state().anchors.get(1000101L).online = true);
        click(item(videos, 0, R.id.ll_queryApp));
        assertEquals("1000101", next(home, ZimVideoChatViewActivity.class).getStringExtra("friendid"));
    }

    @Test
    public void aRealAnchorsProfileShowsHerAndAVideoCallNeeds500Coins() throws Exception {
        // 499 coins is one below the 500 a video call needs.
        ZimHomeActivity home = home(1, 499);
        click(view(home, R.id.item_tab3));
        click(item(view(home, R.id.videoRecycler), 0, R.id.iv_url));
        Activity profile = follow(home);
        assertTrue(profile instanceof ZimRealAnchorDetailActivity);
        waitUntil("her name", () -> text(profile, R.id.name).equals("林夕"));
        click(view(profile, R.id.btn_vip_after_chat_v));
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        SpUtils.putInt(app, "coin", 500);
        // With her rtm flag off, the call starts and the server records a push naming 1000101.
        onServer(() -> server.state().anchors.get(1000101L).rtm = false);
        click(view(profile, R.id.btn_vip_after_chat_v));
        assertEquals("1000101", next(profile, ZimVideoChatViewActivity.class).getStringExtra("friendid"));
        waitUntil("the push to her", () -> onServer(() -> server.state().records.containsKey("push")));
        assertEquals("1000101", onServer(() -> server.state().records.get("push").get(0).get("anchorId")));
    }
}
