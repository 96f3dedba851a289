/*
 * Drives the app's first-run path (splash, consent dialog, terms and gender choice, registration,
 * login) under Robolectric against the server that AppTestSupport provides. Each test launches a
 * screen, clicks its views, takes the next started activity with follow, and checks the screen
 * reached along with what the server or the SpUtils preferences now hold. Results that arrive
 * after background work are polled with waitUntil rather than asserted right after a click.
 * Whenever a test reads or changes the server's state, it takes the state object's monitor first.
 */
package chat.appointment.play;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimui.activity.ZimBoyRegisterActivity;
import chat.appointment.play.Zimui.activity.ZimGirlRegisterActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimLoginSelectActivity;
import chat.appointment.play.Zimui.activity.ZimStartActivity;
import chat.appointment.play.Zimui.activity.ZimTermsActivity;
import chat.appointment.play.Zimutils.SpUtils;

/** Onboarding: splash, settings, consent, permissions, gender choice, registration, login. */
public class OnboardingTest extends AppTestSupport {

    /**
     * Grants the runtime permissions before the splash exists, so it starts with them already
     * held, then launches ZimStartActivity with the package's launch intent.
     */
    private ZimStartActivity startFromLauncher() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resolves the manifest's launcher activity and carries the launcher's action and
        // category, so the splash gets the same intent a tap on the app icon would give.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(ZimStartActivity.class, launcher);
    }

    @Test
    public void aNewDeviceConsentsChoosesRegistersAndReachesHome() {
        final ZimStartActivity start = startFromLauncher();
        // Polled rather than asserted at once, because the dialog may become visible only after
        // later main-looper work.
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
        // Registration leaves the new id as a string preference. If registration never stored it,
        // Long.parseLong throws on the "" default instead of failing an assertion.
        long userid = Long.parseLong(SpUtils.getString(app, "userid", ""));
        // Checks both ends: the nickname reached the server's user record and was kept locally
        // under userName.
        assertEquals("小明", server.user(userid).nickName);
        assertEquals("小明", SpUtils.getString(app, "userName", ""));
    }

    @Test
    public void withTheSwitchOffANewDeviceGoesStraightToRegistrationWithoutAnError() {
        // Set before the splash starts, so the settings the splash fetches already carry the
        // switch value.
        synchronized (server.state()) {
            server.state().loginSwitch = "关";
        }
        final ZimStartActivity start = startFromLauncher();
        waitUntil("the privacy dialog", () -> start.findViewById(R.id.dialog_permission).getVisibility() == View.VISIBLE);
        view(start, R.id.dialog_yes).performClick();
        // With the switch at this value, consent leads past the select screen straight to boy
        // registration. The toast check confirms no connection error was reported along the way.
        assertTrue(follow(start) instanceof ZimBoyRegisterActivity);
        assertFalse(ShadowToast.showedToast("服务器连接异常"));
    }

    @Test
    public void withTheNetworkDownTheSplashStillAsksForConsent() throws IOException {
        // Requests to the server now fail; the test passes only if the consent dialog still
        // appears.
        cutOffTheServer();
        final ZimStartActivity start = startFromLauncher();
        waitUntil("the privacy dialog", () -> start.findViewById(R.id.dialog_permission).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aKnownUserIsLoggedInAndGoesHome() throws Exception {
        long userid = signIn(0, 0);
        // With this flag set, the splash goes straight on to Home without the consent click, as
        // the follow below shows.
        SpUtils.putBoolean(app, "isChangeFirsStart", true);
        // A locally edited greeting question stored before launch; the last assertion shows that
        // loading the server's settings keeps it.
        SpUtils.putString(app, "care_quest1", "你周末一般做什么？");
        Activity home = follow(startFromLauncher());
        assertTrue(home instanceof ZimHomeActivity);
        assertNotNull(server.user(userid));
        // the server's settings leave the user's edited greeting questions alone
        assertEquals("你周末一般做什么？", SpUtils.getString(app, "care_quest1", ""));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        // Launched directly, with no splash or select screen before it, so only the nickname check
        // is exercised.
        Activity register = launch(ZimBoyRegisterActivity.class, new Intent(app, ZimBoyRegisterActivity.class));
        ((EditText) view(register, R.id.nickName)).setText("");
        view(register, R.id.next_step).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A null next activity shows the refusal happened before any navigation.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void sayingNoToThePrivacyDialogExits() {
        final ZimStartActivity start = startFromLauncher();
        waitUntil("the privacy dialog", () -> start.findViewById(R.id.dialog_permission).getVisibility() == View.VISIBLE);
        // Asserted first, so the later isFinishing is known to come from the No click.
        assertFalse(start.isFinishing());
        view(start, R.id.dialog_no).performClick();
        assertTrue(start.isFinishing());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void loginSelectActivatesTheDevice() {
        launch(ZimLoginSelectActivity.class, new Intent(app, ZimLoginSelectActivity.class));
        // The select screen reports device activation to the server on its own; deviceRecords
        // stays null until a "device" record exists.
        waitUntil("device/active", () -> deviceRecords() != null);
        Map<String, String> device = deviceRecords().get(0);
        assertEquals(AppConfig.imei, device.get("imei"));
        assertEquals(AppConfig.channel, device.get("channel"));
    }

    @Test
    public void withoutTheTermsTickedNoRegistrationStarts() {
        Activity select = launch(ZimLoginSelectActivity.class, new Intent(app, ZimLoginSelectActivity.class));
        // Both gender buttons are tried with the box unticked; each must toast and start nothing.
        for (int id : new int[] {R.id.boy, R.id.girl}) {
            view(select, id).performClick();
            // Runs the queued main-looper work, so the toast from this click is the latest before
            // the next button is tried.
            shadowOf(getMainLooper()).idle();
            assertEquals("请勾选下列选项再进行下一步操作", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(select).getNextStartedActivity());
        }
    }

    @Test
    public void theAgreementAndPrivacyPagesShowTheServersPages() throws IOException {
        Activity select = launch(ZimLoginSelectActivity.class, new Intent(app, ZimLoginSelectActivity.class));
        // Expected title and path suffix for each link, indexed in step with links.
        String[][] pages = {{"用户协议", "/user/app/useragreement.html"}, {"隐私政策", "/user/app/privacy.html"}};
        int[] links = {R.id.protocol, R.id.privacy};
        for (int i = 0; i < links.length; i++) {
            view(select, links[i]).performClick();
            Activity terms = follow(select);
            assertTrue(terms instanceof ZimTermsActivity);
            assertEquals(pages[i][0], ((TextView) view(terms, R.id.title)).getText().toString());
            // The WebView shadow records the last URL handed to it; nothing is fetched by the
            // WebView itself.
            String url = shadowOf((WebView) view(terms, R.id.webview)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(pages[i][1]));
            // Fetches the same URL and checks that the page's heading matches the title, so the
            // link leads to a real page on the server.
            assertTrue(get(url).contains("<h2>" + pages[i][0] + "</h2>"));
        }
    }

    @Test
    public void aGirlNeedsAnInviteCodeAndAWrongOneIsRefused() {
        Activity select = launch(ZimLoginSelectActivity.class, new Intent(app, ZimLoginSelectActivity.class));
        ((CheckBox) view(select, R.id.login_select)).setChecked(true);
        view(select, R.id.girl).performClick();
        Activity register = follow(select);
        assertTrue(register instanceof ZimGirlRegisterActivity);

        // No invite code entered: refused synchronously with a toast.
        view(register, R.id.next_step).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        // Lets the first toast's queued work settle before the next click.
        shadowOf(getMainLooper()).idle();
        ((EditText) view(register, R.id.invite_code)).setText("123456");
        view(register, R.id.next_step).performClick();
        // A non-empty but wrong code is checked by the server, so the refusal toast arrives later
        // and is polled.
        waitUntil("the invite code refused", () -> "邀请码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void theGirlButtonFollowsTheReviewSwitchAndNeedsLocation() {
        Activity select = launch(ZimLoginSelectActivity.class, new Intent(app, ZimLoginSelectActivity.class));
        ((CheckBox) view(select, R.id.login_select)).setChecked(true);
        // With "coin.show" off, the girl button starts boy registration instead, as the next
        // assertion shows.
        SpUtils.putString(app, "coin.show", "off");
        view(select, R.id.girl).performClick();
        assertEquals(ZimBoyRegisterActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        // Idles so the first click's work is done before the second scenario starts.
        shadowOf(getMainLooper()).idle();

        SpUtils.putString(app, "coin.show", "on");
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers are turned off, so the screen's location check fails and
        // it only shows a toast.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        view(select, R.id.girl).performClick();
        assertEquals("为确保此软件的正常使用请打开GPS...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(select).getNextStartedActivity());
    }

    /**
     * Returns null until the server has recorded a "device" request, which is why
     * loginSelectActivatesTheDevice polls it against null.
     */
    private List<Map<String, String>> deviceRecords() {
        synchronized (server.state()) {
            return server.state().records.get("device");
        }
    }

    /** What the server answers for this URL (through the stand-in, as the WebView would load it). */
    private static String get(String url) throws IOException {
        // Try-with-resources closes the response; body().string() reads the whole body as text.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
