package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.fragment.ZimNavDynamicFragment;

/** Posts: the feed, likes, greetings, detail and comments, topics, publishing, my posts. */
public class PostsTest extends AppTestSupport {

    /** Home for a signed-in user, on tab 3 (the feed for vip 0), once the feed shows posts. */
    private View openFeed(ZimHomeActivity home) {
        view(home, R.id.item_tab3).performClick();
        Fragment feed = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZimNavDynamicFragment) {
                feed = f;
            }
        }
        final View root = feed.getView();
        final RecyclerView list = root.findViewById(R.id.rv_msg);
        waitUntil("the feed's posts", () -> list.getChildCount() > 0);
        return root;
    }

    @Test
    public void theFeedListsTheServersPostsAndTopics() throws Exception {
        signIn(0, 0);
        ZimHomeActivity home = launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        View feed = openFeed(home);
        final RecyclerView topics = feed.findViewById(R.id.dynamic_topic);
        waitUntil("the topics", () -> topics.getChildCount() > 0);
        System.out.println(texts(feed));
        assertTrue(texts(feed).contains("晒晒日常"));
    }
}
