/*
 * Base for the Robolectric tests: before each test a new AppServer is started and the application
 * context is taken, and after it the main looper is drained, RTM clients are logged out, services
 * are torn down and the server is shut down. Tests open screens with launch and follow, and wait
 * with waitUntil, which advances the main looper clock and calls runServices to turn the app's
 * pending service starts into Robolectric service controllers. signIn registers a user over HTTP
 * and seeds the app's preferences with it. The static services map outlives a single test object,
 * so stopServices clears it after every test; server state is read and written under
 * synchronized(server.state()).
 */
package chat.appointment.play;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import chat.appointment.play.Zimui.app.RtmManager;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.SpUtils;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * What every job test shares: the server stand-in (started before, stopped after each test), the
 * app's main looper run until something shows, the services the app starts run as Android runs
 * them, and the user the app signs in as.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /** The services the app started, by class name, each created once by the host. */
    protected static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Callback for RTM calls whose outcome the tests never wait on; both methods do nothing.
     */
    protected static final ResultCallback<Void> IGNORED = new ResultCallback<Void>() {
        public void onSuccess(Void v) {
        }

        public void onFailure(ErrorInfo e) {
        }
    };
    /** The RTM clients the test logged in, logged out after it. */
    private final List<RtmClient> rtmClients = new ArrayList<>();
    /**
     * A new server per test, started in startServer and shut down in stopServer.
     */
    protected AppServer server;
    protected Context app;

    @Before
    public void startServer() throws IOException {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws IOException {
        // ButterKnife re-arms its click guard with a post to the main looper: run it, so that the
        // next test's first click counts.
        shadowOf(Looper.getMainLooper()).idle();
        // Only clients added by loginRtm are in this list; logout passes no callback, so its
        // result is not checked.
        for (RtmClient client : rtmClients) {
            client.logout(null);
        }
        // Services are ended before the server shuts down, so no service of this test is still
        // running when the server goes away.
        stopServices();
        server.shutdown();
    }

    /**
     * Android's part for the services the app asked for since the last call: a started one is
     * created once and started with each intent; a bound one Robolectric creates and binds itself
     * (robolectric.bindRealServices, set in the pom), so it is only named here.
     */
    protected static void runServices() {
        Application application = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent as it returns it, so the loop drains every
        // start requested since the last call and ends at null.
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            // A component already in Robolectric's bound-service records was created by
            // Robolectric itself, so it is only logged and not built a second time.
            if (boundServices().containsKey(intent.getComponent())) {
                System.out.println("service bound: " + name);
                continue;
            }
            // Services are keyed by class name: the first intent for a class builds and creates
            // the service, and later intents for it only deliver another startCommand to that same
            // instance.
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    // An intent naming a class that cannot be loaded fails the test through an
                    // AssertionError instead of being skipped.
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
                System.out.println("service started: " + name);
            }
            // Every start is delivered with flags 0 and start id 1.
            service.startCommand(0, 1);
        }
    }

    /** The services Robolectric keeps bound, by component (the records of its RealBoundServices). */
    protected static Map<ComponentName, ?> boundServices() {
        // Reads private fields of Robolectric's instrumentation shadow by reflection; the map
        // returned is the field's own object, so clearing it in stopServices empties Robolectric's
        // records too.
        Object bound = ReflectionHelpers.getField(shadowOf(InstrumentationRegistry.getInstrumentation()), "realBoundServices");
        return ReflectionHelpers.getField(bound, "records");
    }

    /** Ends this test's services (bound ones unbound), so that none runs on into the next test. */
    private static void stopServices() {
        // Only records that still hold a service instance are unbound and destroyed.
        for (Object record : boundServices().values()) {
            if (ReflectionHelpers.getField(record, "service") != null) {
                ReflectionHelpers.callInstanceMethod(record, "unbindAndDestroy");
            }
        }
        boundServices().clear();
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    /** Points the app's HTTP proxy at a port nothing listens on, so every server call fails. */
    protected static void cutOffTheServer() throws IOException {
        // Binding port 0 gets a free port from the system, and try-with-resources closes the
        // socket before the property is used, so connections through that proxy port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds, for at most 15 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper clock. Each round runs pending
        // services, moves the looper clock forward by 100 ms and sleeps 20 ms of real time so work
        // on other threads, such as HTTP calls, can finish. A condition that turns true after
        // three rounds has moved the looper clock 300 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for " + what);
            }
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts an activity as Android does for this intent, through create, start and resume. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start, postCreate, resume and visible, the
        // order Android uses.
        T activity = controller.setup().get();
        // Runs after setup so services the activity started during its lifecycle callbacks are
        // created and started before the caller goes on.
        runServices();
        return activity;
    }

    /** Waits for the activity to start another one, then starts that one with the same intent. */
    protected static Activity follow(final Activity from) {
        // A one-element array lets the lambda hand the found intent back out of waitUntil.
        final Intent[] next = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(), () ->
                (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return launch(type, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs id into RTM: the app's own client, as Home does, when inbox is null. */
    protected RtmClient loginRtm(String id, final List<String> inbox) {
        RtmManager rtm = ZimChatApplication.getInstance().getRtmHelper();
        if (inbox == null) {
            // Only the app's own client is initialised here; a client with an inbox is created
            // separately.
            rtm.initRtm();
        }
        // With an inbox, a separate client is created whose listener appends each received
        // message's text to the inbox, so a test can read what the app sent to that id.
        RtmClient client = inbox == null ? rtm.getRtmClient() : RtmClient.createInstance(app, "", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {
            }

            public void onMessageReceived(RtmMessage message, String peerId) {
                inbox.add(message.getText());
            }

            public void onTokenExpired() {
            }
        });
        // Login passes a null token and is not awaited, because IGNORED drops its result.
        client.login(null, id, IGNORED);
        // Kept so stopServer can log the client out after the test.
        rtmClients.add(client);
        return client;
    }

    /** Registers a user on the server and stores what the start screen stores after a login. */
    protected long signIn(int vip, int coin) throws IOException {
        Request request = new Request.Builder().url("http://chat.example/chatserver//api/user/register")
                .post(new FormBody.Builder().add("nickName", "测试用户").add("age", "26")
                        .add("imei", "test-imei").add("channel", "test").build()).build();
        JSONObject data;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the response's data object is kept; try-with-resources closes the response once
            // its body has been read.
            data = JSON.parseObject(response.body().string()).getJSONObject("data");
        }
        // vip and coin are written both on the server and in the preferences below, so the server
        // and the app start from the same values.
        long userid = data.getLongValue("userid");
        // Both writes happen under the server state's lock, so any other holder of that lock sees
        // vip and coin change together.
        synchronized (server.state()) {
            server.user(userid).vip = vip;
            server.user(userid).coin = coin;
        }
        SpUtils.putString(app, "userid", userid + "");
        SpUtils.putString(app, "usercreatetime", data.getString("createTime"));
        SpUtils.putString(app, "photoUrl", data.getString("photo"));
        SpUtils.putString(app, "userName", data.getString("nickName"));
        SpUtils.putInt(app, "coin", coin);
        SpUtils.putInt(app, "vip", vip);
        SpUtils.putString(app, "address", data.getString("address"));
        return userid;
    }

    /** The texts of every TextView under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Walks the tree depth-first with the parent before its children, and skips TextViews with
        // empty text: a TextView "a" followed by a group holding "" and "b" gives ["a", "b"].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The return type is inferred from the caller, and a missing view fails with its resource
     * entry name in the message.
     */
    protected static <V extends View> V view(Activity activity, int id) {
        V v = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }
}
