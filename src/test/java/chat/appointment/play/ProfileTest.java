/*
 * Exercises the profile side of the app under Robolectric: Home's "my" tab, the info editor and
 * its picker sheets, album upload and delete, the fans list, greeting questions, settings, the
 * privacy page, report, block and the blacklist. Most tests sign in, change the server's user
 * under its lock, reach a screen with profileTab and open, then wait until the server or SpUtils
 * shows the change. pick and choose work the editor's sheets and list dialogs, and laidOut makes
 * list rows exist before they are tapped. The @After hook idles the main looper and logs out of
 * RTM, so clicks and logins do not leak into the next test.
 */
package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import appserver.Store;
import io.agora.rtm.RtmClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import chat.appointment.play.Zimimagepicker.ZimImagePreviewDelActivity;
import chat.appointment.play.Zimui.activity.*;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.VersionTipDialog;
import chat.appointment.play.Zimutils.SpUtils;

/** Profile: the "my" tab, profile edits, album, lists, greetings, settings, terms, report, block. */
public class ProfileTest extends AppTestSupport {

    /** ButterKnife takes clicks again only once the main looper has run; Home logged into RTM. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        RtmClient rtm = ZimChatApplication.getInstance().getRtmHelper().getRtmClient();
        // Logout is skipped when no RTM client was created during the test.
        if (rtm != null) {
            rtm.logout(null);
        }
    }

    /** Home on the "my" tab, once the server's user shows. */
    private ZimHomeActivity profileTab() {
        ZimHomeActivity home = launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        view(home, R.id.item_tab5).performClick();
        // The id field stays empty until the server's user has been shown, so screens opened from
        // the tab see the loaded user.
        waitUntil("the user's id", () -> text(home, R.id.userid).length() > 0);
        return home;
    }

    /** Clicks a view on a profile-tab screen and follows it to the screen it opens. */
    private static Activity open(Activity from, int id) {
        view(from, id).performClick();
        // follow turns the intent the click started into the screen under test.
        return follow(from);
    }

    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void clickAndIdle(View v) {
        v.performClick();
        // Idling runs what the click posted, such as showing a dialog, before ShadowDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list laid out, so its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED. The fixed 1000 by 1000 layout that follows creates
        // the first rows' view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** Opens a row's picker sheet, sets it (text, number or ticked rows) and confirms. */
    private static Dialog pick(Activity edit, int row, Object... choice) {
        clickAndIdle(view(edit, row));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's first widget inside picker_body decides how each choice is applied.
        View body = ((ViewGroup) sheet.findViewById(R.id.picker_body)).getChildAt(0);
        // For an EditText the last string wins. For a NumberPicker the last integer is set. For a
        // ListView each integer ticks that row, so pick(edit, R.id.ll_label, 0, 1) ticks rows 0
        // and 1.
        for (Object c : choice) {
            if (body instanceof EditText) {
                ((EditText) body).setText((String) c);
            } else if (body instanceof NumberPicker) {
                ((NumberPicker) body).setValue((Integer) c);
            } else {
                ((ListView) body).setItemChecked((Integer) c, true);
            }
        }
        sheet.findViewById(R.id.ok).performClick();
        // The sheet is returned so a caller can check that a refused value left it showing.
        return sheet;
    }

    /** Chooses an item of the latest ListDialog and returns the intent it started for a result. */
    private static Intent choose(Activity a, int row, int item) {
        clickAndIdle(view(a, row));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, item, item);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Picks a small image for the album, as the picker hands it back. */
    private void pickForAlbum(ZimAlbumActivity album) throws IOException {
        ImageItem item = new ImageItem();
        item.path = smallImage().getAbsolutePath();
        // Item 1 of the add-photo list must start the image picker.
        Intent picker = choose(album, R.id.photo_add, 1);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // The album gets request code 1004 and the chosen item under extra_result_items, in the
        // shape the picker returns.
        shadowOf(album).receiveResult(picker, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item))));
    }

    private File smallImage() throws IOException {
        File file = new File(app.getFilesDir(), "me.png");
        // Eight fixed bytes are enough here for the upload to carry a file.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        return file;
    }

    @Test
    public void theProfileTabShowsTheServersUser() throws Exception {
        long userid = signIn(0, 120);
        synchronized (server.state()) {
            // A nickname and a released post are set on the server, along with one follows entry
            // involving the user that the fan count shows as 1.
            server.user(userid).nickName = "阿明";
            server.user(userid).releasedDynamic = true;
            server.state().follows.computeIfAbsent(101L, k -> new HashSet<>()).add(userid);
        }
        ZimHomeActivity home = profileTab();
        waitUntil("the new-post dot", () -> view(home, R.id.my_dynamic_new).getVisibility() == View.VISIBLE);
        // The lookme label stays hidden for this user.
        assertEquals(View.GONE, view(home, R.id.lookme_label).getVisibility());
        assertEquals(Arrays.asList("阿明", "ID:" + userid, "金币余额:120", "1"), Arrays.asList(text(home, R.id.nickName),
                text(home, R.id.userid), text(home, R.id.corn_num), text(home, R.id.fan_num)));
    }

    @Test
    public void aNewNameReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        long userid = signIn(0, 0);
        Activity edit = open(profileTab(), R.id.right_details);
        // A blank name is refused: the sheet stays open and the default name stays on screen.
        assertTrue(pick(edit, R.id.ll_name, "  ").isShowing());
        assertEquals("测试用户", text(edit, R.id.name));
        pick(edit, R.id.ll_name, "新名字");
        assertEquals("新名字", text(edit, R.id.name));
        // An accepted name is sent to the server and also stored in SpUtils under userName.
        waitUntil("the name on the server", () -> "新名字".equals(server.user(userid).nickName));
        assertEquals("新名字", SpUtils.getString(app, "userName", ""));
    }

    @Test
    public void heightAddressEmotionLabelsReachTheServerWeightCareerStayLocal() throws Exception {
        long userid = signIn(0, 0);
        Activity edit = open(profileTab(), R.id.right_details);
        assertEquals("北京市", text(edit, R.id.address));
        // 180 on the number picker; row 1 for address and emotion; label rows 0 and 1; 70 for
        // weight; row 0 for career.
        pick(edit, R.id.ll_tall, 180);
        pick(edit, R.id.ll_address, 1);
        pick(edit, R.id.ll_emotion, 1);
        pick(edit, R.id.ll_label, 0, 1);
        pick(edit, R.id.ll_weight, 70);
        pick(edit, R.id.ll_career, 0);
        // The labels arrive joined with a trailing comma after each, and the wait on them comes
        // before the other server fields are read.
        waitUntil("the labels on the server", () -> "阳光,幽默,".equals(server.user(userid).label));
        synchronized (server.state()) {
            Store.User me = server.user(userid);
            assertEquals(Arrays.asList("180", "上海", "恋爱中"), Arrays.asList(me.height + "", me.address, me.emotionState));
        }
        assertEquals(Arrays.asList("180cm", "上海", "恋爱中", "70kg", "学生"), Arrays.asList(text(edit, R.id.tall),
                text(edit, R.id.address), text(edit, R.id.emotion), text(edit, R.id.weight), text(edit, R.id.career)));
        // Weight goes only to SpUtils, as text with its unit.
        assertEquals("70kg", SpUtils.getString(app, "mWeight", ""));
    }

    @Test
    public void aNewAvatarIsUploadedAndSetOnTheServer() throws Exception {
        long userid = signIn(0, 0);
        Activity edit = open(profileTab(), R.id.right_details);
        Intent picker = choose(edit, R.id.photo, 0);
        // Photo-row item 0 asks the system document picker for an image.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(smallImage())));
        // The returned file is uploaded and its uploaded URL is set as the user's photo, then
        // mirrored to SpUtils under photoUrl.
        waitUntil("the avatar on the server", () -> server.user(userid).photo.contains("/upload/"));
        assertEquals(server.user(userid).photo, SpUtils.getString(app, "photoUrl", ""));
    }

    @Test
    public void anAvatarStillUploadingWhenTheEditorClosesIsSetOnTheServer() throws Exception {
        long userid = signIn(0, 0);
        ZimHomeActivity home = profileTab();
        view(home, R.id.right_details).performClick();
        ActivityController<ZimEditInfoActivity> edit = Robolectric.buildActivity(ZimEditInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Intent picker = choose(edit.get(), R.id.photo, 0);
        shadowOf(edit.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(smallImage())));
        // The editor is destroyed right after the image is chosen, yet the upload and the server
        // update must still finish.
        edit.pause().stop().destroy();
        waitUntil("the avatar on the server", () -> server.user(userid).photo.contains("/upload/"));
        assertEquals(server.user(userid).photo, SpUtils.getString(app, "photoUrl", ""));
    }

    @Test
    public void aPhotoIsUploadedListedAndDeletedInThePreview() throws Exception {
        long userid = signIn(0, 0);
        ZimAlbumActivity album = (ZimAlbumActivity) open(profileTab(), R.id.ll_album);
        pickForAlbum(album);
        RecyclerView list = view(album, R.id.recyclerView);
        waitUntil("the photo in the album", () -> list.getAdapter().getItemCount() == 1);
        synchronized (server.state()) {
            // The upload must be stored on the server under the signed-in user.
            assertEquals(userid, server.state().photos.get(0).userid);
        }
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        Intent show = shadowOf(album).getNextStartedActivity();
        Activity preview = launch(ZimImagePreviewDelActivity.class, show);
        view(preview, R.id.btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the photo gone from the server", () -> server.state().photos.isEmpty());
        // The album is handed the preview's own result code and intent, after which its list must
        // be empty.
        shadowOf(album).receiveResult(show, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anUploadTheServerRefusesAddsNothingALongPressDeletes() throws Exception {
        long userid = signIn(0, 0);
        synchronized (server.state()) {
            Store.Photo old = new Store.Photo();
            old.userid = userid;
            old.photoUrl = "http://chat.example/upload/album/old.png";
            server.state().photos.add(old);
            // Removing the user from the server makes it refuse the upload, while the old photo
            // stays listed.
            server.state().users.remove(userid);
        }
        ZimAlbumActivity album = launch(ZimAlbumActivity.class, new Intent(app, ZimAlbumActivity.class));
        RecyclerView list = view(album, R.id.recyclerView);
        waitUntil("the old photo", () -> list.getAdapter().getItemCount() == 1);
        // One-element array, so the anonymous observer can set a flag the test reads.
        boolean[] reloaded = new boolean[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        pickForAlbum(album);
        // The reload after the refused upload must still list only the old photo.
        waitUntil("the reload after the upload", () -> reloaded[0]);
        assertEquals(1, list.getAdapter().getItemCount());
        // A long press asks to delete, and confirming removes the photo from the list and from the
        // server.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitUntil("the photo gone", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.state().photos.isEmpty());
    }

    @Test
    public void theFansListShowsTheServersList() throws Exception {
        long userid = signIn(0, 0);
        synchronized (server.state()) {
            // One follows entry under key 102 containing the user; the fans list must show exactly
            // one row.
            server.state().follows.computeIfAbsent(102L, k -> new HashSet<>()).add(userid);
        }
        Activity fans = open(profileTab(), R.id.fan_txt);
        assertTrue(fans instanceof ZimCommonActivity);
        assertEquals("我的粉丝", text(fans, R.id.title));
        RecyclerView list = view(fans, R.id.rv_list);
        waitUntil("the fans", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(laidOut(list)).contains("安琪"));
    }

    @Test
    public void anEditedGreetingQuestionIsStoredAndShown() throws Exception {
        signIn(0, 0);
        Activity care = open(profileTab(), R.id.fl_gift_11);
        assertTrue(care instanceof ZimMyCareActivity);
        // The third question's row stays hidden for a user without vip.
        assertEquals(View.GONE, view(care, R.id.ll_question3_viped).getVisibility());
        Activity question = open(care, R.id.care_quest1);
        EditText edit = view(question, R.id.care_question_edit);
        assertEquals("你是本地人吗？", edit.getText().toString());
        // A blank question is refused with a toast, and the screen stays open.
        edit.setText(" ");
        view(question, R.id.care_question_save).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("你周末一般做什么？");
        view(question, R.id.care_question_save).performClick();
        // A valid question finishes the screen straight after the click.
        assertTrue(question.isFinishing());
        // The care screen is resumed directly so onResume shows the stored question; Robolectric
        // does not resume it when the question screen finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(care);
        assertEquals("你周末一般做什么？", text(care, R.id.care_quest1_tv));
    }

    @Test
    public void settingsShowTheVersionClearTheCacheAndSwitchAccount() throws Exception {
        signIn(0, 0);
        File cached = new File(app.getCacheDir(), "big.bin");
        // 4096 bytes in the cache directory are shown as 4.0KB.
        Files.write(cached.toPath(), new byte[4096]);
        Activity settings = open(profileTab(), R.id.fl_gift_33);
        assertEquals("当前版本1.0", text(settings, R.id.current_versionName));
        assertEquals("4.0KB", text(settings, R.id.cache_size));
        clickAndIdle(view(settings, R.id.ll_version));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        clickAndIdle(view(settings, R.id.ll_clear));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Confirming the clear drops the size to 0KB and deletes the file.
        assertEquals("0KB", text(settings, R.id.cache_size));
        assertFalse(cached.exists());
        view(settings, R.id.switch_user_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // Switching account, once confirmed, opens the login choice and finishes settings.
        assertTrue(follow(settings) instanceof ZimLoginSelectActivity);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsOpenThePrivacyPolicy() {
        Activity privacy = open(launch(ZimSettingActivity.class, new Intent(app, ZimSettingActivity.class)), R.id.privacy);
        assertEquals("隐私政策", text(privacy, R.id.title));
        // The WebView shadow records the URL the page loaded.
        assertEquals("http://chat-host.example/user/app/privacy.html",
                shadowOf((WebView) view(privacy, R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aNonVipSeesTheShortRowAndContactsServiceAVipTheKefu() throws Exception {
        signIn(0, 0);
        ZimHomeActivity home = profileTab();
        // A user without vip sees the vip1 row and not vip0.
        assertEquals(View.VISIBLE, view(home, R.id.vip1).getVisibility());
        assertEquals(View.GONE, view(home, R.id.vip0).getVisibility());
        assertTrue(open(home, R.id.contact) instanceof ZimServiceActivity);
        SpUtils.putInt(app, "vip", 1);
        // The contact click reads the vip flag when tapped, so after SpUtils vip becomes 1 the
        // same button opens the kefu screen.
        view(home, R.id.contact).performClick();
        assertEquals(ZimKefuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReportIsTakenWithoutAServerCallAndLeadsHome() {
        Activity report = launch(ZimActivity_Report.class, new Intent(app, ZimActivity_Report.class));
        // An empty report is refused with a toast.
        clickAndIdle(view(report, R.id.report_commit));
        assertEquals("请填入内容,感谢配合", ShadowToast.getTextOfLatestToast());
        ((EditText) view(report, R.id.report_editv)).setText("她发了广告");
        view(report, R.id.report_commit).performClick();
        // Committing text swaps the button for the report_ll section.
        assertEquals(View.VISIBLE, view(report, R.id.report_ll).getVisibility());
        assertEquals(View.GONE, view(report, R.id.report_commit).getVisibility());
        assertTrue(follow(report) instanceof ZimHomeActivity);
    }

    @Test
    public void blockingAnAnchorRemembersHerAndGoesHome() throws Exception {
        signIn(0, 0);
        Activity detail = launch(ZimAnchorDetailActivity.class, new Intent(app, ZimAnchorDetailActivity.class)
                .putExtra("userid", "101").putExtra("name", "小雨").putExtra("anchorType", "voice"));
        waitUntil("her profile", () -> text(detail, R.id.name).equals("小雨"));
        // The menu opens in a window of its own, not a Dialog, so ShadowDialog cannot reach its
        // items.
        clickAndIdle(view(detail, R.id.show_menu));
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] shown = windows.getViewRootNames();
        // The last root view registered with WindowManagerGlobal is the menu just shown.
        windows.getRootView(shown[shown.length - 1]).findViewById(R.id.menu_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_sure).performClick();
        // Confirming stores the block in SpUtils under block_ plus the anchor's id, then opens
        // Home.
        assertTrue(SpUtils.getBoolean(app, "block_101", false));
        assertTrue(follow(detail) instanceof ZimHomeActivity);
    }

    @Test
    public void theBlacklistShowsItsRows() {
        Activity blacklist = launch(ZimBlackListActivity.class, new Intent(app, ZimBlackListActivity.class));
        // The first row's text is read once the list has been laid out, with no wait for a server
        // answer.
        assertEquals("神仙姐姐1-0", texts(laidOut(view(blacklist, R.id.rv_black_list))).get(0));
        clickAndIdle(view(blacklist, R.id.back));
        assertTrue(blacklist.isFinishing());
    }
}
