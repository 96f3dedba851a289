package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import chat.appointment.play.Zimui.activity.ZimHomeActivity;

/** Home and Discover. */
public class HomeDiscoverTest extends AppTestSupport {

    @Test
    public void homeShowsItsTabs() throws Exception {
        signIn(0, 0);
        ZimHomeActivity home = launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        waitUntil("x", () -> false);
    }
}
