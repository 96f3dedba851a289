/*
 * Covers posts: the feed on Home's third tab, liking and greeting from a row, a post's detail and
 * comments, topics, publishing with a camera or gallery picture, and the user's own posts.
 * openFeed signs in and returns the feed fragment's view. row waits until a RecyclerView has laid
 * out the wanted row, and postOf maps a shown row back to the server's Post by its content.
 * Publishing tests grant storage and camera permissions in pick, answer the started picture intent
 * with receiveResult, and read the screen's private photoUrl to know the upload finished before
 * tapping publish. Server checks go through server.state() and server.user().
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;
import chat.appointment.play.Zimui.activity.ZimDynamicDetailsActivity;
import chat.appointment.play.Zimui.activity.ZimDynamicListActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimMyDynamicActivity;
import chat.appointment.play.Zimui.activity.ZimNavMyReleaseDynamicDetailActivity;
import chat.appointment.play.Zimui.activity.ZimReleaseDynamicActivity;
import chat.appointment.play.Zimui.activity.ZimTopicActivity;
import chat.appointment.play.Zimui.activity.ZimTopicListActivity;
import chat.appointment.play.Zimui.fragment.ZimNavDynamicFragment;
import chat.appointment.play.Zimutils.SpUtils;

/** Posts: the feed, likes, greetings, detail and comments, topics, publishing, my posts. */
public class PostsTest extends AppTestSupport {

    /** Signs in a non-VIP (coins shown, as the server's settings say) and opens Home's tab 3, the feed. */
    private View openFeed() throws IOException {
        // Non-VIP with no coins.
        signIn(0, 0);
        SpUtils.putString(app, "coin.show", "on");
        ZimHomeActivity home = launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        view(home, R.id.item_tab3).performClick();
        // Scans every fragment and keeps the last ZimNavDynamicFragment found. If there is none,
        // feed stays null and getView throws.
        Fragment feed = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZimNavDynamicFragment) {
                feed = f;
            }
        }
        return feed.getView();
    }

    /** The n-th row of a list, once the list shows it. */
    private static View row(View parent, int listId, int n) {
        final RecyclerView list = parent.findViewById(listId);
        // n counts from 0, so the list must have laid out at least n + 1 rows.
        waitUntil("row " + n, () -> list.getChildCount() > n);
        return list.getChildAt(n);
    }

    private static int count(View parent, int listId) {
        // Counts the adapter's items, not the rows laid out, so it covers rows off screen too.
        return ((RecyclerView) parent.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The server's post whose content the row shows. */
    private Store.Post postOf(View row) {
        String shown = ((TextView) row.findViewById(R.id.topic)).getText().toString();
        synchronized (server.state()) {
            for (Store.Post p : server.state().posts) {
                // Matched on the end because the row's text can begin with a topic name before the
                // content; the first post that matches wins.
                if (shown.endsWith(p.content)) {
                    return p;
                }
            }
        }
        throw new AssertionError("no post for " + shown);
    }

    @Test
    public void theFeedListsTheServersPostsAndTopics() throws Exception {
        View feed = openFeed();
        assertTrue(texts(row(feed, R.id.rv_msg, 0)).contains("林夕"));
        // The feed must list 9 posts and 4 topics.
        assertEquals(9, count(feed, R.id.rv_msg));
        assertEquals("[晒晒日常]", texts(row(feed, R.id.dynamic_topic, 0)).toString());
        assertEquals(4, count(feed, R.id.dynamic_topic));
    }

    @Test
    public void likingAPostReachesTheServerAndShows() throws Exception {
        View row = row(openFeed(), R.id.rv_msg, 0);
        final Store.Post post = postOf(row);
        // The count before the click, compared after the server records the like.
        final int before = post.likeNum;
        row.findViewById(R.id.ll_liked).performClick();
        final String userid = SpUtils.getString(app, "userid", "");
        // likedBy holds user ids as strings, the same form the app keeps in its "userid"
        // preference.
        waitUntil("the like on the server", () -> {
            synchronized (server.state()) {
                return post.likedBy.contains(userid);
            }
        });
        assertEquals(before + 1, post.likeNum);
        // Both the server and the row show one more like, for example 4 becoming 5.
        assertEquals(String.valueOf(before + 1), ((TextView) row.findViewById(R.id.like_num)).getText().toString());
    }

    @Test
    public void sayingHiToAPosterMarksTheButtonAndStartsTheChat() throws Exception {
        final View feed = openFeed();
        View row = row(feed, R.id.rv_msg, 0);
        Store.Post post = postOf(row);
        row.findViewById(R.id.btn_layout).performClick();
        // Row 0 is fetched again on each poll, because the list may rebind it after the greeting.
        waitUntil("the greeted mark", () -> "已撩".equals(((TextView) row(feed, R.id.rv_msg, 0)
                .findViewById(R.id.btn_layout_txt)).getText().toString()));
        // Greeting leaves a message list stored under the poster's id followed by "messageList".
        assertFalse(SpUtils.getString(app, post.userid + "messageList", "").isEmpty());
    }

    @Test
    public void aPostsDetailShowsThePostAndANonVipCannotComment() throws Exception {
        View row = row(openFeed(), R.id.rv_msg, 0);
        Store.Post post = postOf(row);
        row.findViewById(R.id.comment).performClick();
        // The row's context is the Home activity, so that is where the detail screen was started
        // from.
        Activity detail = follow((Activity) row.getContext());
        assertTrue(detail instanceof ZimDynamicDetailsActivity);
        assertEquals(post.content, ((TextView) view(detail, R.id.topic)).getText().toString());
        // A non-VIP sees no comment field; tapping the placeholder brings only a VIP prompt.
        assertEquals(View.GONE, view(detail, R.id.tv_write_vip_ed).getVisibility());
        view(detail, R.id.tv_write_vip_before).performClick();
        waitUntil("the VIP prompt", () -> "开通VIP后才能评论".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aVipCommentsOnAnAnchorsPost() throws Exception {
        // A VIP with no coins.
        signIn(1, 0);
        SpUtils.putString(app, "coin.show", "on");
        // Opened for anchor "101" through the "anchorId" extra.
        Activity posts = launch(ZimMyDynamicActivity.class,
                new Intent(app, ZimMyDynamicActivity.class).putExtra("anchorId", "101"));
        View row = row(posts.getWindow().getDecorView(), R.id.rv_msg, 0);
        row.findViewById(R.id.comment).performClick();
        ZimDynamicDetailsActivity detail = (ZimDynamicDetailsActivity) follow(posts);
        EditText field = view(detail, R.id.tv_write_vip_ed);
        field.setText("拍得真好看");
        // Acts as the keyboard's send key, which submits the comment.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("my comment", () -> texts(view(detail, R.id.commentRecycler)).contains("拍得真好看"));
        // After commenting, the commented-state view is shown.
        assertEquals(View.VISIBLE, view(detail, R.id.tv_write_vip_ed_but_commented).getVisibility());
    }

    @Test
    public void aTopicListsItsPosts() throws Exception {
        signIn(0, 0);
        Activity list = launch(ZimTopicListActivity.class, new Intent(app, ZimTopicListActivity.class));
        View first = row(list.getWindow().getDecorView(), R.id.topiclist_rv, 0);
        // texts lists every text in the row: the topic's name and its post count.
        assertEquals("[晒晒日常, 3条动态]", texts(first).toString());
        first.findViewById(R.id.item_ll_topic).performClick();
        Activity topic = follow(list);
        assertTrue(topic instanceof ZimTopicActivity);
        View root = topic.getWindow().getDecorView();
        String shown = ((TextView) row(root, R.id.topic_rv, 0).findViewById(R.id.topic)).getText().toString();
        assertTrue(shown, shown.startsWith("晒晒日常"));
        // The topic screen lists exactly the topic's 3 posts.
        assertEquals(3, count(root, R.id.topic_rv));
    }

    /** Opens the publish screen and taps a choice of its add-picture sheet; gives the intent that choice started. */
    private Intent pick(ZimReleaseDynamicActivity release, int choice) {
        // Granted first, so the sheet's choices go straight to their intents.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        view(release, R.id.ivAddImg).performClick();
        // Idles so the add-picture sheet is showing before one of its choices is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(release).getNextStartedActivity();
    }

    /** The picture's url as the publish screen got it back from the upload (api/image/upload), or null. */
    private static Object uploadedUrl(ZimReleaseDynamicActivity release) {
        try {
            // null until the upload answer has set the field. A reflection failure becomes an
            // AssertionError.
            Field photoUrl = ZimReleaseDynamicActivity.class.getDeclaredField("photoUrl");
            photoUrl.setAccessible(true);
            return photoUrl.get(release);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private ZimReleaseDynamicActivity openRelease() {
        return launch(ZimReleaseDynamicActivity.class, new Intent(app, ZimReleaseDynamicActivity.class));
    }

    @Test
    public void publishingAPostWithAPictureStoresItAndShowsItInMyPosts() throws Exception {
        long userid = signIn(0, 0);
        SpUtils.putString(app, "coin.show", "on");
        final ZimReleaseDynamicActivity release = openRelease();
        Intent camera = pick(release, R.id.action_camera);
        // The camera is handed an EXTRA_OUTPUT uri under the app's FileProvider authority.
        Uri shared = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("chat.appointment.play.FileProvider", shared.getAuthority());
        // The camera app writes where the shared uri points: <external storage>/image/<name>.
        File shot = new File(Environment.getExternalStorageDirectory(), "image/" + shared.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shot)) {
            // A 4 by 4 PNG becomes the shot the camera would have saved.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with no data, since with EXTRA_OUTPUT the picture is already in the file.
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        ((EditText) view(release, R.id.edtTextInfo)).setText("第一条动态");
        // Publishing before the upload finishes would post without its picture, so wait for the
        // url first.
        waitUntil("the picture's upload", () -> uploadedUrl(release) != null);
        view(release, R.id.tvPublishDynamic).performClick();
        Activity mine = follow(release);
        assertTrue(mine instanceof ZimDynamicListActivity);
        // The newest post is the last in the server's list.
        Store.Post post = server.state().posts.get(server.state().posts.size() - 1);
        assertEquals(userid, post.userid);
        assertEquals("第一条动态", post.content);
        // The post's picture path must be one the server received as an upload.
        assertTrue(post.photoUrl, server.state().uploads.containsKey(Uri.parse(post.photoUrl).getPath()));
        assertTrue(server.user(userid).releasedDynamic);
        // A first publish sets the user's releasedDynamic flag and shows a first-post dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("首次发布动态"));
        assertTrue(texts(row(mine.getWindow().getDecorView(), R.id.dynamicRecycler, 0)).contains("第一条动态"));
    }

    @Test
    public void myPostOpensItsDetail() throws Exception {
        long userid = signIn(0, 0);
        // The age preference is shown in the detail next to the user name.
        SpUtils.putString(app, "age", "26");
        synchronized (server.state()) {
            Store.Post post = new Store.Post();
            post.dynamicid = server.state().nextId();
            post.userid = userid;
            post.content = "周末去爬山";
            // Dated 3 hours back (3 × 3600000 = 10800000 ms), so the detail shows it as 3 hours
            // ago.
            post.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 3600000));
            server.state().posts.add(post);
        }
        Activity mine = launch(ZimDynamicListActivity.class, new Intent(app, ZimDynamicListActivity.class));
        row(mine.getWindow().getDecorView(), R.id.dynamicRecycler, 0).findViewById(R.id.ll_dynamic).performClick();
        Activity detail = follow(mine);
        assertTrue(detail instanceof ZimNavMyReleaseDynamicDetailActivity);
        // texts gives the whole screen's text in view order, so this checks every shown field and
        // its order at once.
        assertEquals("[动态详情, 测试用户, 26, 周末去爬山, 3小时前, 评论, 0]", texts(detail.getWindow().getDecorView()).toString());
    }

    @Test
    public void anEmptyPostIsRefusedAndAFailedUploadIsToldAndPublishesTheTextAlone() throws Exception {
        signIn(0, 0);
        ZimReleaseDynamicActivity release = openRelease();
        Intent gallery = pick(release, R.id.action_gallery);
        // A gallery answer pointing at a cache file that was never written, so reading it for
        // upload fails.
        shadowOf(release).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        waitUntil("the failed upload told", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the add-picture button is still visible.
        assertEquals(View.VISIBLE, view(release, R.id.ivAddImg).getVisibility());
        // Counted before publishing, so the new post is found at this index.
        int before = server.state().posts.size();
        view(release, R.id.tvPublishDynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither picture nor text: refused with a toast and nothing is started.
        assertEquals("随便说点什么吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(release).getNextStartedActivity());

        ((EditText) view(release, R.id.edtTextInfo)).setText("只有文字");
        view(release, R.id.tvPublishDynamic).performClick();
        follow(release);
        // The one post added since the count was taken.
        Store.Post post = server.state().posts.get(before);
        assertEquals("只有文字", post.content);
        // Published as text only: the file type is "T" and the server holds no uploads.
        assertEquals("T", post.fileType);
        assertTrue(server.state().uploads.isEmpty());
    }
}
