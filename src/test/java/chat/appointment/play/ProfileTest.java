package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import chat.appointment.play.Zimui.activity.ZimHomeActivity;

/** Profile: the "my" tab, profile edits, album, lists, greetings, settings, terms, blacklist. */
public class ProfileTest extends AppTestSupport {

    @Test
    public void theProfileTabShowsTheServersUser() throws Exception {
        long userid = signIn(0, 120);
        synchronized (server.state()) {
            server.user(userid).nickName = "阿明";
            server.state().follows.computeIfAbsent(101L, k -> new java.util.HashSet<>()).add(userid);
        }
        ZimHomeActivity home = launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        view(home, R.id.item_tab5).performClick();
        TextView name = view(home, R.id.nickName);
        waitUntil("the user's name", () -> name.getText().toString().equals("阿明"));
        assertEquals("金币余额:120", ((TextView) view(home, R.id.corn_num)).getText().toString());
        assertEquals("1", ((TextView) view(home, R.id.fan_num)).getText().toString());
    }
}
