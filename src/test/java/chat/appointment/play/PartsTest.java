/*
 * Drives single screens and services of the app under Robolectric against the test server of
 * AppTestSupport. Each test signs in, seeds server or AppConfig state, launches a screen or
 * service, then asserts what the server recorded or what the screen shows, starts or pops up.
 * Server state is changed and read under its own monitor, through held or synchronized blocks. The
 * static AppConfig maps outlive a test, so the @After hook empties them. Background answers are
 * awaited with waitUntil, and in places with sleeps longer than a configured answer delay, so the
 * order of steps in each test matters.
 */
package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.bean.ImageItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimijkplayer.media.IjkVideoView;
import chat.appointment.play.Zimimagepicker.ZimImagePreviewDelActivity;
import chat.appointment.play.Zimmodel.entity.ZimPushBean;
import chat.appointment.play.Zimui.activity.ZimAlbumActivity;
import chat.appointment.play.Zimui.activity.ZimBegChatActivity;
import chat.appointment.play.Zimui.activity.ZimCoinActivity;
import chat.appointment.play.Zimui.activity.ZimGirlDetailActivity;
import chat.appointment.play.Zimui.activity.ZimGrabChatActivity;
import chat.appointment.play.Zimui.activity.ZimHandleFeeActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimLoginActivity;
import chat.appointment.play.Zimui.activity.ZimRankActivity;
import chat.appointment.play.Zimui.activity.ZimSelectionActivity;
import chat.appointment.play.Zimui.activity.ZimVIPActivity;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.activity.ZimVideoListActivity;
import chat.appointment.play.Zimui.adapter.MainPagerAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.ChargeSelectDialog;
import chat.appointment.play.Zimui.entity.ZimisVibrateEntity;
import chat.appointment.play.Zimui.fragment.ZimNavSelectChatFragment;
import chat.appointment.play.Zimui.fragment.ZimVideoContainerFragment;
import chat.appointment.play.Zimui.service.ZimMyChatService;
import chat.appointment.play.Zimui.service.ZimMyGirlPagerService;
import chat.appointment.play.Zimui.service.ZimMySocketService;
import chat.appointment.play.Zimutils.SpUtils;

/**
 * The parts nothing started, registered or handed on: the select-chat page, the album's delete
 * preview, the chat and socket services, Home's scheduled pushes, and the screens that are started
 * by their intent alone.
 */
public class PartsTest extends AppTestSupport {

    /**
     * AppConfig.pushBeans and AppConfig.girls are static. loadAnchors and the push test fill them,
     * and without this hook those entries would reach the next test in the same process.
     */
    @After
    public void forgetSharedState() {
        AppConfig.pushBeans.clear();
        AppConfig.girls.clear();
    }

    /** The server's anchor list in AppConfig.girls, as the start screen's ZimMyGirlPagerService leaves them. */
    private void loadAnchors() {
        // One start command (flags 0, start id 1) sets the service fetching. The list lands after
        // startCommand returns, which is why the wait follows; tests that call this first can look
        // up anchors through AppConfig.
        Robolectric.buildService(ZimMyGirlPagerService.class).create().startCommand(0, 1);
        waitUntil("the anchors", () -> !AppConfig.girls.isEmpty());
    }

    /** The condition, checked with the server's state locked. */
    private boolean held(BooleanSupplier condition) {
        // Tests change server.state() under this same monitor. A condition with several reads,
        // such as the photo count and then the first photo's id, therefore sees them as one state.
        synchronized (server.state()) {
            return condition.getAsBoolean();
        }
    }

    /** The intent as the other activity gets it: through a Parcel, extras copied. */
    private static Intent parceled(Intent intent) {
        // A round trip through a Parcel gives the receiving activity only what the intent can
        // serialize, as a real hand-off between activities would; an extra that cannot be parceled
        // fails here instead of passing unnoticed.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position is still at the end of the written data; without rewinding to 0,
        // createFromParcel would read nothing useful.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The class name of the next activity the screen started. */
    private static String started(Activity screen) {
        // Takes the next intent from the shadow's queue of started activities. If nothing was
        // started, getNextStartedActivity returns null and the chained call throws, which fails
        // the test.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** The first view of that type in the tree, or null. */
    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first search in pre-order. Example: a root FrameLayout holding a TextView and then
        // a LinearLayout that wraps an IjkVideoView. The root and the TextView give null, and
        // recursion into the LinearLayout returns the video view.
        V found = type.isInstance(view) ? type.cast(view) : null;
        // The loop stops at the first match, so the earliest view in child order wins.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    @Test
    public void afterAVipChangeHomesThirdTabIsTheSelectChatPage() throws Exception {
        long userid = signIn(0, 0);
        // vip is set on the server before Home starts, so Home's user load sees the changed value.
        synchronized (server.state()) {
            server.user(userid).vip = 1;
        }
        ZimHomeActivity home = launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        view(home, R.id.item_tab5).performClick();
        // Tab 3 is clicked only once SpUtils holds vip 1, copied from the server by the profile
        // tab's load, so the pager has taken in the vip change.
        waitUntil("the vip layout", () -> SpUtils.getInt(app, "vip", 0) == 1);
        view(home, R.id.item_tab3).performClick();
        ViewPager pager = view(home, R.id.view_pager);
        // The adapter's getItem for the current index gives the fragment on screen, which is
        // checked for the select-chat type.
        Fragment page = ((MainPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(page instanceof ZimNavSelectChatFragment);
        // The page's view and its ZimVideoContainerFragment children are created after the videos
        // arrive, so the click below waits for both.
        waitUntil("the select-chat videos", () -> page.getView() != null && page.getChildFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof ZimVideoContainerFragment));
        page.getView().findViewById(R.id.fl_video_1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChargeSelectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeLeftBeforeTheSelectChatVideosArriveIsLeftAlone() throws Exception {
        long userid = signIn(0, 0);
        synchronized (server.state()) {
            server.user(userid).vip = 1;
            // The select-chat list's answer is held back for 1000 ms, so Home can be torn down
            // before it arrives.
            server.state().answerDelays.put("api/video/select/list", 1000L);
        }
        ActivityController<ZimHomeActivity> home = Robolectric.buildActivity(ZimHomeActivity.class).setup();
        ViewPager pager = view(home.get(), R.id.view_pager);
        // A count above 2 means index 2 exists. A non-null view means that page has been created
        // and has asked for its videos.
        waitUntil("the vip layout's select-chat page", () -> pager.getAdapter().getCount() > 2
                && ((MainPagerAdapter) pager.getAdapter()).getItem(2).getView() != null);
        // Home is destroyed while the delayed answer is still pending.
        home.pause().stop().destroy();
        // Sleeping 1500 ms, past the 1000 ms delay, lets the answer arrive after Home is gone.
        Thread.sleep(1500);
        // Idling runs the callbacks the late answer posted. The test passes if none of them throws
        // against the destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosDeletedOneAfterAnotherInTheAlbumsPreviewAreTheOnesShown() throws Exception {
        long userid = signIn(0, 0);
        // Three photos, ids 901 to 903, with image names 1 to 3, all owned by the signed-in user.
        for (long id = 1; id <= 3; id++) {
            Store.Photo p = new Store.Photo();
            p.photoid = 900 + id;
            p.userid = userid;
            p.photoUrl = "http://chat.example/upload/album/" + id + ".png";
            held(() -> server.state().photos.add(p));
        }
        ZimAlbumActivity album = launch(ZimAlbumActivity.class, new Intent(app, ZimAlbumActivity.class));
        RecyclerView list = view(album, R.id.recyclerView);
        waitUntil("the album's photos", () -> list.getAdapter().getItemCount() == 3);
        // Rows exist only after a measure and layout pass; before it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        // The album opens the preview for a result. Parceling that intent gives the preview the
        // extras a separate activity would get.
        Intent open = parceled(shadowOf(album).getNextStartedActivityForResult().intent);
        ZimImagePreviewDelActivity preview = launch(ZimImagePreviewDelActivity.class, open);
        // Each pass taps delete and confirms in the AlertDialog. Starting on the first photo, two
        // deletes remove 901 and then 902, which leaves only 903 on the server, as the wait
        // checks.
        for (int i = 0; i < 2; i++) {
            view(preview, R.id.btn_del).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitUntil("two photos deleted on the server", () -> held(() -> server.state().photos.size() == 1
                && server.state().photos.get(0).photoid == 903));
        view(preview, R.id.btn_back).performClick();
        // The back button must set result code 1005 before the album is told anything.
        assertEquals(1005, shadowOf(preview).getResultCode());
        // The album gets the preview's result together with the same request intent, as Android
        // would return it. Its list then drops to one photo, the one with image 3.
        shadowOf(album).receiveResult(open, 1005, parceled(shadowOf(preview).getResultIntent()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("http://chat.example/upload/album/3.png", ((ImageItem) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).path);
    }

    @Test
    public void theChatServiceListensForUpDataAndTheSocketServicePings() throws Exception {
        long userid = signIn(0, 0);
        // create() followed by bind() must leave the service registered on the default EventBus.
        ServiceController<ZimMyChatService> chat = Robolectric.buildService(ZimMyChatService.class).create().bind();
        assertTrue(EventBus.getDefault().isRegistered(chat.get()));
        // The wait below expects this event to make the chat service open exactly one socket for
        // the user.
        EventBus.getDefault().post(new ZimisVibrateEntity(true, "101"));
        waitUntil("the chat service's socket", () -> server.openSockets(userid + "") == 1);
        // Unbinding and destroying must unregister the service from EventBus and close the socket
        // it opened.
        chat.unbind().destroy();
        assertFalse(EventBus.getDefault().isRegistered(chat.get()));
        waitUntil("the chat service's socket closed", () -> server.openSockets(userid + "") == 0);

        // The socket service needs only create and bind before a ping record, carrying the user's
        // id, reaches the server.
        ServiceController<ZimMySocketService> socket = Robolectric.buildService(ZimMySocketService.class).create().bind();
        waitUntil("a ping", () -> held(() -> server.state().records.containsKey("ping")
                && server.state().records.get("ping").get(0).get("user").equals(userid + "")));
        // This service is only unbound, not destroyed, yet its socket must still close.
        socket.unbind();
        waitUntil("the socket service's socket closed", () -> server.openSockets(userid + "") == 0);
        Thread.sleep(3500); // the poll thread's last ping, once unbound, opens no new socket
        // After the wait above, the count must still be zero.
        assertEquals(0, server.openSockets(userid + ""));
    }

    @Test
    public void homeSendsTheScheduledPushesToAUserWithoutCoinsOrVip() throws Exception {
        long userid = signIn(0, 0);
        // Push bean under key 1. Feature.SupportNonPublicField lets fastjson fill the bean's
        // private fields straight from the JSON.
        AppConfig.pushBeans.put(1, JSON.parseObject("{\"anchorId\":101,\"name\":\"小雨\",\"content\":\"在吗\"}",
                ZimPushBean.class, Feature.SupportNonPublicField));
        // Starting Home is enough. The wait then expects the bean's content on the server as a
        // message from sender 101 to the signed-in user.
        launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        waitUntil("the pushed message", () -> held(() -> server.state().messages.stream().anyMatch(m ->
                m.senderid.equals("101") && m.friendid.equals(userid + "") && m.content.equals("在吗"))));
    }

    @Test
    public void theRankScreenShowsTheServersRanking() throws Exception {
        Activity rank = launch(ZimRankActivity.class, new Intent(app, ZimRankActivity.class));
        RecyclerView list = view(rank, R.id.recycler_view);
        // The adapter is set only once the ranking arrives, so a non-null adapter marks the
        // answer.
        waitUntil("the ranking", () -> list.getAdapter() != null);
        list.measure(0, 0);
        // A layout 4000 pixels tall binds more rows than a 1000-pixel one, so names further down
        // the list have views for texts to read.
        list.layout(0, 0, 1000, 4000);
        assertTrue(texts(list).containsAll(Arrays.asList("阿杰", "老王", "消费9450元")));
    }

    @Test
    public void aBegForChatIsPublishedAndWithdrawnOnTheServer() throws Exception {
        ShadowChoreographer.setPaused(true); // frames at the display's pace: the radar turns once a frame
        long userid = signIn(0, 600);
        ActivityController<ZimBegChatActivity> controller =
                Robolectric.buildActivity(ZimBegChatActivity.class, new Intent(app, ZimBegChatActivity.class)).setup();
        ZimBegChatActivity beg = controller.get();
        // Publishing with no label ticked is refused with a toast, and nothing is sent.
        view(beg, R.id.publish).performClick();
        assertEquals("标签选择不能为空", ShadowToast.getTextOfLatestToast());
        // Runs 100 ms of main-looper time while choreographer frames are paused, so the label row
        // is ready before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((ViewGroup) view(beg, R.id.labels)).getChildAt(0).performClick();
        ((EditText) view(beg, R.id.leave_msg)).setText("来聊天");
        // With the first label ticked and a message set, publishing stores a request on the server
        // under the user's id.
        view(beg, R.id.publish).performClick();
        waitUntil("the request on the server", () -> held(() -> server.state().begs.containsKey(userid + "")));
        // The stored label is the first label's text followed by a comma.
        assertTrue(held(() -> server.state().begs.get(userid + "").get("label").equals("长腿,")));
        // Pausing the screen must withdraw the request and finish the screen; the two checks below
        // hold only after the wait.
        controller.pause();
        waitUntil("the screen closed once the request is withdrawn", beg::isFinishing);
        assertFalse(held(() -> server.state().begs.containsKey(userid + "")));
    }

    @Test
    public void withFewCoinsTheBegScreenPicksAnAnchorAndCallsHer() throws Exception {
        ShadowChoreographer.setPaused(true);
        signIn(0, 0);
        // The anchor list must be loaded first, or there is no anchor to pick.
        loadAnchors();
        ActivityController<ZimBegChatActivity> screen = Robolectric.buildActivity(ZimBegChatActivity.class,
                new Intent(app, ZimBegChatActivity.class)).setup();
        ZimBegChatActivity beg = screen.get();
        ((ViewGroup) view(beg, R.id.labels)).getChildAt(1).performClick();
        view(beg, R.id.publish).performClick();
        // A pause and resume cycle, after publishing, is what makes the screen start the call
        // checked next.
        screen.pause().resume();
        Intent call = follow(beg).getIntent();
        assertEquals(ZimVideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        // The name shown on the screen must match the name extra handed to the call.
        assertEquals(((TextView) view(beg, R.id.name)).getText().toString(), call.getStringExtra("name"));
    }

    /** Taps 抢占 until the grab is not lost (one in three is, at random) and returns the screen's tip. */
    private static String grab(ZimGrabChatActivity grab) {
        // The loop is bounded at 30 taps. It ends early once the tip starts with the success
        // prefix. If no tap ever succeeds, the last tip is returned, and the caller's equality
        // check fails.
        TextView tips = view(grab, R.id.tips);
        for (int i = 0; i < 30 && !tips.getText().toString().startsWith("恭喜"); i++) {
            // Each tap waits for the grab button to become clickable again, which marks a new
            // anchor on offer.
            waitUntil("an anchor to grab", () -> view(grab, R.id.grab_btn).isClickable());
            view(grab, R.id.grab_btn).performClick();
            // The tap's outcome is in once the tip no longer starts with the in-progress prefix.
            waitUntil("the grab's outcome", () -> !tips.getText().toString().startsWith("抢占中"));
        }
        return tips.getText().toString();
    }

    @Test
    public void theGrabScreenShowsOnlineAnchorsAndCallsTheOneGrabbed() throws Exception {
        signIn(0, 600);
        loadAnchors();
        ZimGrabChatActivity screen = launch(ZimGrabChatActivity.class, new Intent(app, ZimGrabChatActivity.class));
        TextView name = view(screen, R.id.name);
        waitUntil("an anchor", () -> name.getText().length() > 0);
        // The plain success tip is expected here. The test with a smaller coin argument expects a
        // longer one.
        assertEquals("恭喜您抢到了", grab(screen));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZimVideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        // The grabbed anchor is looked up in AppConfig.girls by the friendid extra, so loadAnchors
        // must have run, and she must be marked online.
        assertEquals("在线", AppConfig.findGirl(Long.parseLong(call.getStringExtra("friendid"))).getOnlineState());
    }

    @Test
    public void aGrabWithoutCoinsForACallOffersToBuySome() throws Exception {
        signIn(0, 100);
        loadAnchors();
        ZimGrabChatActivity screen = launch(ZimGrabChatActivity.class, new Intent(app, ZimGrabChatActivity.class));
        // This success tip is followed by the charge offer, not by a call.
        assertEquals("恭喜您抢到了,正在连接", grab(screen));
        waitUntil("the offer", () -> ShadowDialog.getLatestDialog() instanceof ChargeSelectDialog);
        // Accepting the offer opens the coin screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(ZimCoinActivity.class.getName(), started(screen));
        // started() already took the coin screen from the queue, so null here means nothing else
        // was started, not even a call.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theFeeScreenListsTheWinnersAndLeadsToVip() {
        Activity fee = launch(ZimHandleFeeActivity.class, new Intent(app, ZimHandleFeeActivity.class));
        RecyclerView list = view(fee, R.id.freeRecycler);
        // The count is checked straight after launch with no wait, so the 48 rows must be filled
        // while the screen is created.
        assertEquals(48, list.getAdapter().getItemCount());
        view(fee, R.id.fee_handle).performClick();
        assertEquals(ZimVIPActivity.class.getName(), started(fee));
    }

    @Test
    public void theVideoScreensPlayTheAnchorsVideosOneToAPageAndCallTheAnchorShown() throws Exception {
        signIn(0, 0);
        loadAnchors();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 60 000 ms duration and a preparation delay of 0, so players
        // can reach STARTED without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each MediaPlayer created is collected, so the test can read its state and source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        List<String> urls = new ArrayList<>();
        // allMatch serves only to walk every video of every anchor with id below 1000000. urls.add
        // always returns true, so the walk never stops early.
        held(() -> server.state().anchors.values().stream().filter(a -> a.userid < 1000000)
                .allMatch(a -> a.videos.stream().allMatch(v -> urls.add(v.videoUrl))));
        for (Class<? extends Activity> type : Arrays.asList(ZimVideoListActivity.class, ZimGirlDetailActivity.class)) {
            Activity screen = launch(type, new Intent(app, type));
            // The screen's RecyclerView is the first child of the video_list_layout container.
            RecyclerView pages = (RecyclerView) ((ViewGroup) view(screen, R.id.video_list_layout)).getChildAt(0);
            // Both the item count and a laid-out first page are needed before the video view can
            // be found.
            waitUntil("the videos", () -> pages.getAdapter().getItemCount() == urls.size() && pages.getChildCount() > 0);
            IjkVideoView video = find(pages.getChildAt(0), IjkVideoView.class);
            // Players from the previous screen are dropped, so index 0 is the one this page
            // creates.
            players.clear();
            video.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280); // the page is on screen
            waitUntil("the first video playing", () -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
            assertEquals(urls.get(0), players.get(0).getSourceUri().toString());
            assertTrue(texts(pages.getChildAt(0)).contains("小雨"));
            View chat = pages.getChildAt(0).findViewById(R.id.fl_video_enter);
            chat.performClick(); // no coins: ZimGirlDetailActivity says why
            // Only the detail screen shows a dialog, with a low-balance message; the list screen's
            // refusal is not checked.
            if (type == ZimGirlDetailActivity.class) {
                waitUntil("the reason", () -> ShadowDialog.getLatestDialog() != null
                        && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的余额不足"));
            }
            // Idling settles the refusal before coins are added.
            shadowOf(Looper.getMainLooper()).idle();
            // With 500 coins, the same tap must start a call to anchor 101, the anchor whose page
            // is first.
            SpUtils.putInt(app, "coin", 500);
            chat.performClick();
            Intent call = shadowOf(screen).getNextStartedActivity();
            assertEquals(ZimVideoChatViewActivity.class.getName(), call.getComponent().getClassName());
            assertEquals("101", call.getStringExtra("friendid"));
            // Coins go back to 0, so the next screen in the loop also starts without coins.
            SpUtils.putInt(app, "coin", 0);
        }
    }

    @Test
    public void theRtmLoginSampleOpensTheChatSelection() {
        // The RTM client is set up before the login screen uses it.
        ZimChatApplication.getInstance().getRtmHelper().initRtm();
        Activity login = launch(ZimLoginActivity.class, new Intent(app, ZimLoginActivity.class));
        view(login, R.id.button_login).performClick();
        // An empty account field is refused with the account_empty string as a toast.
        assertEquals(app.getString(R.string.account_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) view(login, R.id.user_id)).setText("alice");
        view(login, R.id.button_login).performClick();
        Activity selection = follow(login);
        assertTrue(selection instanceof ZimSelectionActivity);
        // The selection screen shows the id typed on the login screen.
        assertEquals("alice", ((TextView) view(selection, R.id.selection_user)).getText().toString());
        // Logging out keeps the signed-in RTM client from carrying over into later tests.
        ZimChatApplication.getInstance().getRtmHelper().getRtmClient().logout(null);
    }
}
