/*
 * Robolectric tests of the appointment screens, each run against the test server and helpers
 * inherited from AppTestSupport, covering the second home tab, the detail, apply, publish, map,
 * picture-clip and place screens. Most tests start from homeOnTab2, which signs in and waits for
 * the server's appointment list. From there openFirstAppointment and openFirstPlace click a row
 * and take the activity it started, and serverHolds checks the server's stored appointments. Tests
 * that need a city register BeijingGeocoder in @Config and call locateInBeijing before starting
 * the location service or the map screen. Results that one activity returns to another are fed
 * back by hand with receiveResult.
 */
package chat.appointment.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;
import chat.appointment.play.Zimui.activity.ZimChatManagerActivity;
import chat.appointment.play.Zimui.activity.ZimChatPeopleDetailActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimReleaseDateActivity;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimui.service.ZimMyDateService;
import chat.appointment.play.Zimutils.SpUtils;

/** Appointments: the appointment and place tabs, details, applying, publishing, mine, collecting. */
public class AppointmentsTest extends AppTestSupport {

    /** The Geocoder of a phone in Beijing (Robolectric's own answers nothing). */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setAddressLine(0, "北京市朝阳区建国路88号");
            return Collections.singletonList(address);
        }
    }

    /**
     * Both location permissions are granted before the fix is set. Because the shadow geocoder
     * ignores coordinates, the values only need to form a valid GPS fix, stamped with the current
     * time.
     */
    private void locateInBeijing() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * The second argument to signIn is 0 here, and vip decides which VIP-only controls the screens
     * offer. The helper returns only after two rows from the server's data are in the list, so
     * callers can click row 0 at once.
     */
    private Activity homeOnTab2(int vip) throws Exception {
        signIn(vip, 0);
        Activity home = launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        ((BottomNavigationView) view(home, R.id.bottom_navigation)).setSelectedItemId(R.id.item_tab2);
        RecyclerView list = view(home, R.id.appointRecycler);
        waitUntil("the server's appointments", () -> texts(list).containsAll(Arrays.asList("小雨", "木子")));
        return home;
    }

    /**
     * Row 0 is the first laid-out child, and its llayout click starts the detail screen, which
     * follow returns.
     */
    private Activity openFirstAppointment(Activity home) {
        clickInRow(view(home, R.id.appointRecycler), 0, R.id.llayout);
        return follow(home);
    }

    /**
     * There are two waits: one for the places list before clicking row 0's picture, and one for
     * the started screen's item list to load.
     */
    private Activity openFirstPlace(Activity home) {
        RecyclerView places = view(home, R.id.placeRecycler);
        waitUntil("the server's places", () -> texts(places).contains("咖啡馆"));
        clickInRow(places, 0, R.id.ivPlaceBg);
        Activity serial = follow(home);
        waitUntil("the place's items", () -> texts(view(serial, R.id.recommendRecycler)).contains("街角咖啡"));
        return serial;
    }

    /**
     * The appointments are streamed while holding the state object's lock. An empty list gives
     * false.
     */
    private boolean serverHolds(Predicate<Store.Appointment> appointment) {
        synchronized (server.state()) {
            return server.state().appointments.stream().anyMatch(appointment);
        }
    }

    /**
     * The row is a child index among the views on screen, not an adapter position. Idling the main
     * looper runs what the click posted, such as toasts or started activities, before the caller
     * checks.
     */
    private static void clickInRow(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a row of the option dialog showing now. */
    private static void pick(int row) {
        // The looper is drained first so that the dialog opened by the previous click is the
        // latest one before its option list is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickInRow(dialog.findViewById(R.id.option_list), row, R.id.timell);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void theAppointmentTabListsTheServersAppointmentsAndTheUsersCity() throws Exception {
        // The user is located only after the home screen is up, and starting ZimMyDateService with
        // startId 1 triggers the lookup whose city should appear among the tabs.
        Activity home = homeOnTab2(1);
        locateInBeijing();
        Robolectric.buildService(ZimMyDateService.class).create().startCommand(0, 1);
        waitUntil("the city in the tab strip", () -> texts(view(home, R.id.tablayout)).contains("北京市"));
    }

    @Test
    public void openingAnAppointmentShowsItsDetails() throws Exception {
        Activity home = homeOnTab2(1);
        // The list row's address is read before opening the detail screen, which must show the
        // same text.
        String address = ((TextView) ((RecyclerView) view(home, R.id.appointRecycler)).getChildAt(0)
                .findViewById(R.id.tvAddress)).getText().toString();
        Activity detail = openFirstAppointment(home);
        assertEquals("小雨", text(detail, R.id.tvPeopleName));
        // The view count comes from the server's seeded appointment.
        assertEquals("12人看过", text(detail, R.id.tvSeeNum));
        assertEquals(address, text(detail, R.id.tvContentAddress));
    }

    @Test
    public void applyingShowsOnTheDetailScreenAndInMine() throws Exception {
        Activity detail = openFirstAppointment(homeOnTab2(1));
        view(detail, R.id.llAnswer).performClick();
        Activity apply = follow(detail);
        ((EditText) view(apply, R.id.edtContent)).setText("周六见");
        // Confirming posts the application. The detail screen that is still open must then show
        // its row and a count of 1, and the apply screen must finish.
        view(apply, R.id.btnConfirmationShould).performClick();
        waitUntil("the application on the detail screen", () -> view(detail, R.id.llOne).getVisibility() == View.VISIBLE);
        assertEquals("应约 1", text(detail, R.id.tvCommissionNum));
        assertTrue(apply.isFinishing());

        // A fresh "mine" screen is opened, and tvMyAccept switches it to applied appointments. Its
        // list must hold the detail screen's content text.
        Activity mine = launch(ZimChatManagerActivity.class, new Intent(app, ZimChatManagerActivity.class));
        view(mine, R.id.tvMyAccept).performClick();
        waitUntil("the applied appointment in mine", () -> texts(view(mine, R.id.managerRecycler)).contains(text(detail, R.id.tvContent)));
    }

    @Test
    public void onesOwnAppointmentOpenedFromTheListCannotBeAnswered() throws Exception {
        // The first detail screen is opened only to take the post entity it was given in
        // "detailList".
        Activity other = openFirstAppointment(homeOnTab2(1));
        ZimChatPeopleEntity post = (ZimChatPeopleEntity) other.getIntent().getSerializableExtra("detailList");
        // Changing the stored userid makes the relaunched screen treat the post as the user's own,
        // so answering starts no activity.
        SpUtils.putString(app, "userid", post.getUserid() + ""); // signed in as its poster
        Activity detail = launch(ZimChatPeopleDetailActivity.class, new Intent(app, ZimChatPeopleDetailActivity.class)
                .putExtra("detailList", post));
        view(detail, R.id.llAnswer).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void respondingFromTheListIsAcceptedOnce() throws Exception {
        Activity home = homeOnTab2(1);
        RecyclerView list = view(home, R.id.appointRecycler);
        // The first response gives the success toast and changes the button to the answered text.
        // A second click on the same row gives the refusal toast.
        clickInRow(list, 0, R.id.btnMyCommissioned);
        assertEquals("应约成功, 请耐心等待回复!", ShadowToast.getTextOfLatestToast());
        waitUntil("the answered button", () -> texts(list.getChildAt(0)).contains("已应约"));
        clickInRow(list, 0, R.id.btnMyCommissioned);
        assertEquals(" 您已应约过此次约会,不能再次应约", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void publishingWithAPlaceFromTheMapSearchStoresItAndShowsItInMine() throws Exception {
        long userid = signIn(1, 0);
        locateInBeijing();
        Activity release = launch(ZimReleaseDateActivity.class, new Intent(app, ZimReleaseDateActivity.class));
        ((EditText) view(release, R.id.edtInfo)).setText("周末一起去看展");
        view(release, R.id.llType).performClick();
        // Row 1 is chosen in the type dialog, then row 1 in the date dialog, then row 0 in the
        // time dialog, so the form has all three set before publishing.
        pick(1);
        view(release, R.id.tvDate).performClick();
        pick(1);
        view(release, R.id.tvTime).performClick();
        pick(0);

        view(release, R.id.ivLocation).performClick();
        // The map screen lists the geocoder's address as the current place. Selecting row 0 and
        // confirming sets that screen's result.
        Activity map = follow(release);
        RecyclerView places = view(map, R.id.poiRecycler);
        waitUntil("the current place", () -> texts(places).contains("北京市朝阳区建国路88号"));
        clickInRow(places, 0, R.id.llSearchMap);
        view(map, R.id.tvSure).performClick();
        // Robolectric does not deliver the map screen's result to the form by itself, so it is
        // passed back explicitly.
        shadowOf(release).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("北京市朝阳区建国路88号", text(release, R.id.tvAddress));

        view(release, R.id.tvPublish).performClick();
        // Publishing is checked on the server by user, text and address. The user's
        // releasedAppointment flag must also be set, and the screen started afterwards shows the
        // content.
        waitUntil("the appointment on the server", () -> serverHolds(a -> a.userid == userid
                && a.detail.equals("周末一起去看展") && a.address.equals("北京市朝阳区建国路88号")));
        assertTrue(server.user(userid).releasedAppointment);
        assertEquals("周末一起去看展", text(follow(release), R.id.tvContent));
        Activity mine = launch(ZimChatManagerActivity.class, new Intent(app, ZimChatManagerActivity.class));
        waitUntil("the appointment in mine", () -> texts(view(mine, R.id.managerRecycler)).contains("周末一起去看展"));
    }

    @Test
    public void aBackgroundPictureFromTheGalleryIsClippedIntoThePublishForm() throws Exception {
        signIn(1, 0);
        Activity release = launch(ZimReleaseDateActivity.class, new Intent(app, ZimReleaseDateActivity.class));
        view(release, R.id.ivPhotoCamara).performClick();
        // Without storage permission, choosing a picture only requests READ_EXTERNAL_STORAGE.
        // After the grant, the same two clicks start the gallery intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(release).getLastRequestedPermission().requestedPermissions);
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        view(release, R.id.ivPhotoCamara).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        Intent gallery = shadowOf(release).getNextStartedActivity();
        File picture = new File(app.getCacheDir(), "picture.png");
        // A 400×300 PNG is written to the cache directory and returned as the gallery's result
        // Uri.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Activity clip = follow(release);
        // The clip screen is given time to load the picture before bt_ok returns the clipped
        // result to the form.
        shadowOf(Looper.getMainLooper()).idle();
        view(clip, R.id.bt_ok).performClick();
        shadowOf(release).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        ImageView background = view(release, R.id.ivPhotoCamara);
        // The form's picture view must then hold a bitmap with a nonzero width.
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void thePlacesTabListsPlacesTheirItemsAndAnItemsDescription() throws Exception {
        Activity serial = openFirstPlace(homeOnTab2(1));
        clickInRow(view(serial, R.id.recommendRecycler), 0, R.id.ivPlaceBg);
        Activity desc = follow(serial);
        // The expected description line starts with two full-width spaces, which are part of the
        // text the list shows.
        waitUntil("the item's description", () -> texts(view(desc, R.id.descRecycler)).contains("　　营业时间：10:00-22:00"));
        assertEquals("街角咖啡", text(desc, R.id.tvName));
        // The collect button flips the same preference key: true after the first click, false
        // after the second.
        view(desc, R.id.llCollectPlace).performClick();
        assertTrue(SpUtils.getBoolean(app, "placeCollect_1", false));
        view(desc, R.id.llCollectPlace).performClick();
        assertFalse(SpUtils.getBoolean(app, "placeCollect_1", false));
    }

    @Test
    public void aCollectedPlaceIsKeptInMyWant() throws Exception {
        Activity home = homeOnTab2(1);
        RecyclerView items = view(openFirstPlace(home), R.id.recommendRecycler);
        waitUntil("the second item", () -> items.getAdapter().getItemCount() > 1);
        clickInRow(items, 0, R.id.ivWantLikePlace);
        // The second item may not be laid out yet, so the list is scrolled and the looper drained
        // before the item's view holder is looked up by adapter position.
        items.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivWantLikePlace).performClick();

        ViewGroup tabs = view(home, R.id.tablayout);
        // Tab 1 and then tab 3 are clicked on the home tab strip, and the screen that follows must
        // list both collected places.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(3).performClick();
        Activity want = follow(home);
        waitUntil("the collected places", () -> texts(view(want, R.id.wantRecycler)).containsAll(Arrays.asList("街角咖啡", "书香咖啡馆")));
    }

    @Test
    public void commentsAreForVipsOnly() throws Exception {
        // coin.show is stored as "on" and the user signs in with vip 0, so the comment button
        // gives the VIP-only toast.
        SpUtils.putString(app, "coin.show", "on");
        Activity detail = openFirstAppointment(homeOnTab2(0));
        view(detail, R.id.llComment).performClick();
        assertEquals("评论仅对VIP用户开放", ShadowToast.getTextOfLatestToast());

        // vip is raised in preferences without reopening the screen, and the next click shows the
        // input. The comment sent must then appear in the list.
        SpUtils.putInt(app, "vip", 1);
        view(detail, R.id.llComment).performClick();
        assertEquals(View.VISIBLE, view(detail, R.id.inputContainer).getVisibility());
        ((EditText) view(detail, R.id.msg_edit)).setText("几点见？");
        view(detail, R.id.msg_send).performClick();
        waitUntil("the comment", () -> texts(view(detail, R.id.commentRecycler)).contains("几点见？"));
    }

    @Test
    public void anAppointmentWithoutTypeDateOrTimeIsRefused() throws Exception {
        long userid = signIn(1, 0);
        Activity release = launch(ZimReleaseDateActivity.class, new Intent(app, ZimReleaseDateActivity.class));
        ((EditText) view(release, R.id.edtInfo)).setText("周末一起去看展");
        ((TextView) view(release, R.id.tvAddress)).setText("北京市朝阳区建国路88号");
        // The form has text and an address but no type, date or time. The expected latest toast
        // text is the empty string, no screen is started, and the server holds no appointment from
        // this user.
        view(release, R.id.tvPublish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(release).getNextStartedActivity());
        assertFalse(serverHolds(a -> a.userid == userid));
    }

    @Test
    public void aFailedAppointmentListIsReported() throws Exception {
        signIn(1, 0);
        // The server is cut off before the home screen loads, so fetching the appointment list
        // must end in the failure toast.
        cutOffTheServer();
        launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        waitUntil("the failure toast", () -> ShadowToast.showedToast("获取约会列表失败"));
    }
}
