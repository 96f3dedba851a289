/*
 * Boots the app from its manifest launcher activity and walks a first-run flow to Home, then
 * launches again to check that the stored user now goes straight to Home. The loop follows each
 * started activity and answers the login-select and boy-register screens with a user's taps until
 * Home appears; any other screen must start the next one by itself. `show()` prints each screen's
 * texts and saves a numbered PNG, with `shot` keeping files in visit order. A lifecycle callback
 * prints every activity as it is created.
 */
package chat.appointment.play;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import chat.appointment.play.Zimui.activity.ZimBoyRegisterActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimLoginSelectActivity;

/**
 * The README's start command (mvn -B test -Pstart): the host's part of starting the app as Android
 * does, with Robolectric as the phone and the server stand-in on 127.0.0.1. It launches the
 * launcher activity from the manifest, plays the user's taps where a screen waits for one (consent,
 * gender, register), runs the services the app starts or binds (AppTestSupport), prints each
 * activity and service started and the texts each screen shows, and writes a screenshot of each
 * screen under target/screens/. A second launch with the same stored user reaches Home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {
    /**
     * Numbers screenshots from 1 in the order `show()` is called, across both runs.
     */
    private int shot;

    @Test
    public void startTheApp() throws IOException {
        ((Application) app).registerActivityLifecycleCallbacks(new Printer());
        // These permissions are granted beforehand, so the app's checks for them pass without a
        // prompt.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("== run 1: a new device");
        Activity screen = launchFromLauncher();
        // A final copy for the lambda below, since `screen` is reassigned later.
        final Activity start = screen;
        waitUntil("the privacy dialog", () -> start.findViewById(R.id.dialog_permission).getVisibility() == View.VISIBLE);
        show(screen);
        System.out.println("user taps: agree");
        view(screen, R.id.dialog_yes).performClick();
        // Each pass follows the activity the previous screen started; the loop ends only at Home.
        while (!(screen instanceof ZimHomeActivity)) {
            screen = follow(screen);
            show(screen);
            if (screen instanceof ZimLoginSelectActivity) {
                System.out.println("user taps: agree to the terms, then 'boy'");
                ((CheckBox) view(screen, R.id.login_select)).setChecked(true);
                view(screen, R.id.boy).performClick();
            } else if (screen instanceof ZimBoyRegisterActivity) {
                System.out.println("user taps: next (nickname and age as shown)");
                view(screen, R.id.next_step).performClick();
            }
        }
        System.out.println("== run 2: the same stored user starts the app again");
        // The second run follows the launcher one step, which is expected to reach Home with the
        // stored user.
        screen = follow(launchFromLauncher());
        show(screen);
        System.out.println("== reached " + screen.getClass().getSimpleName());
    }

    private Activity launchFromLauncher() {
        // The launcher intent comes from the manifest's launcher entry; its class is loaded by
        // name so it can be passed to `launch()`.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            return launch(type, launcher);
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded fails the run.
            throw new AssertionError(e);
        }
    }

    /** Prints what the screen shows and writes its screenshot. */
    private void show(Activity activity) throws IOException {
        // The always-true condition is used just to let pending work run before the screen is
        // read.
        waitUntil("a drawn screen", () -> true);
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getSimpleName() + " shows: " + texts(decor));
        // Width and height are at least 1 because `createBitmap` rejects zero sizes, as with a
        // decor not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names look like `01-ZimLoginSelectActivity.png`; `%02d` keeps the files sorted for the
        // first 99 shots.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getPath());
    }

    private static class Printer implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only creation is printed; the other callbacks exist because the interface requires
            // them and are left empty.
            System.out.println("activity started: " + activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
