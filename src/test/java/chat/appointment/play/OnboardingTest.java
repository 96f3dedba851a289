package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import chat.appointment.play.Zimui.activity.ZimBoyRegisterActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimLoginSelectActivity;
import chat.appointment.play.Zimui.activity.ZimStartActivity;
import chat.appointment.play.Zimutils.SpUtils;

/** Onboarding: splash, settings, consent, permissions, gender choice, registration, login. */
public class OnboardingTest extends AppTestSupport {

    private ZimStartActivity startFromLauncher() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(ZimStartActivity.class, launcher);
    }

    @Test
    public void aNewDeviceConsentsChoosesRegistersAndReachesHome() {
        final ZimStartActivity start = startFromLauncher();
        waitUntil("the privacy dialog", () -> start.findViewById(R.id.dialog_permission).getVisibility() == View.VISIBLE);
        view(start, R.id.dialog_yes).performClick();

        Activity select = follow(start);
        assertTrue(select instanceof ZimLoginSelectActivity);
        ((CheckBox) view(select, R.id.login_select)).setChecked(true);
        view(select, R.id.boy).performClick();

        Activity register = follow(select);
        assertTrue(register instanceof ZimBoyRegisterActivity);
        ((EditText) view(register, R.id.nickName)).setText("小明");
        view(register, R.id.next_step).performClick();

        Activity home = follow(register);
        assertTrue(home instanceof ZimHomeActivity);
        long userid = Long.parseLong(SpUtils.getString(app, "userid", ""));
        assertEquals("小明", server.user(userid).nickName);
        assertEquals("小明", SpUtils.getString(app, "userName", ""));
    }

    @Test
    public void aKnownUserIsLoggedInAndGoesHome() throws Exception {
        long userid = signIn(0, 0);
        SpUtils.putBoolean(app, "isChangeFirsStart", true);
        Activity home = follow(startFromLauncher());
        assertTrue(home instanceof ZimHomeActivity);
        assertNotNull(server.user(userid));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        Activity register = launch(ZimBoyRegisterActivity.class, new Intent(app, ZimBoyRegisterActivity.class));
        ((EditText) view(register, R.id.nickName)).setText("");
        view(register, R.id.next_step).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }
}
