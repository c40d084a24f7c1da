/*
 * Runs the launch flow on Robolectric against a server started once for the class, whose address
 * is published through the "valrato.server" property before any activity is built. Each later
 * screen comes from next(): it idles the main looper for a number of seconds, takes the intent the
 * previous activity started, and builds that activity from it. show() renders the current window
 * with frame() and writes a numbered PNG, so the file names keep the order in which screens were
 * reached.
 */
package com.valrato.cc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.valrato.cc.activity.Accounts;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.activity.StartActivity;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import server.AppServer;

/**
 * Starts the app the way Android starts it, on Robolectric, against the replacement server:
 * BaseApplication, then the launcher StartActivity (splash), the guide and the main screen with its
 * two tabs. Prints each screen reached and saves a PNG of it under target/screens.
 * <p>
 * mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * <p>
 * With -Dlauncher.user=PHONE, that phone's user is made on the server and signed in first, so the splash
 * shows the server's banner and its countdown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Shared by the class: started in startServer and stopped in stopServer.
     */
    private static AppServer server;
    /**
     * Numbers the screenshots in the order taken, so the first file starts with "1_".
     */
    private int shots;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the server pick a free port; getUrl reports the one it got.
        server = AppServer.start(0);
        System.setProperty("valrato.server", server.getUrl());
        System.out.println("server: " + server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void lookUpClasses() {
        // Runs before each test's activities are built, so that the first native lookup happens on
        // this thread (see NativeGraphics).
        NativeGraphics.lookUpClasses();
    }

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("launcher.user");
        if (phone != null) {
            // The account must be ready before the phone is verified and registered on the server
            // and signed in here.
            Accounts.appReady();
            Accounts.signUp(server, phone, "secret1");
        }
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        if (phone != null) {
            View banner = splash.findViewById(R.id.rl_baner);
            // The banner becomes visible only after the server answers, so the test waits for it
            // instead of idling a fixed time.
            TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);
            // a frame starts the banner's fade-in, which is over by the countdown's first second
            frame(splash);
            idle(1);
        }
        show(splash, "splash");

        // The splash opens the next screen on its third one-second tick, or as the banner's countdown ends.
        Activity guide = next(splash, 3);
        show(guide, "guide");

        guide.findViewById(R.id.rl_guide_click).performClick();
        MainActivity main = (MainActivity) next(guide, 1);
        show(main, "main, tab 0");

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tbv_main);
        tabs.getChildAt(1).performClick();
        idle(1);
        show(main, "main, tab 1");
    }

    /** The screen the activity started, created and shown as Android would. */
    private static Activity next(Activity from, int seconds) throws ClassNotFoundException {
        idle(seconds);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        // The started component's class is loaded by name and built with the same intent, so the
        // new activity sees that intent's extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle(int seconds) {
        // Advances the looper in 100 ms steps, ten per second. For example, 3 seconds makes 30
        // steps. Each step is followed by 20 ms of real sleep, which gives threads outside the
        // looper real time to post their results.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** screens/ in the build directory (target/ unless -Dbuild.dir says otherwise), next to test-classes/. */
    private static File screensDir() {
        String classFile = AppLauncher.class.getResource("AppLauncher.class").getPath();
        // The class file lies in test-classes/com/valrato/cc, so four getParentFile calls climb
        // from the file through cc, valrato and com to test-classes.
        File testClasses = new File(classFile).getParentFile().getParentFile().getParentFile().getParentFile();
        return new File(testClasses.getParentFile(), "screens");
    }

    private void show(Activity activity, String name) throws IOException {
        Bitmap bitmap = frame(activity);
        // Runs of non-word characters become one underscore, so "main, tab 0" as the third shot is
        // written as "3_main_tab_0.png".
        File file = new File(screensDir(), ++shots + "_" + name.replaceAll("\\W+", "_") + ".png");
        // Creates the screens directory on the first shot; the result is not checked.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " (" + activity.getClass().getSimpleName() + ") -> " + file);
    }

    /** The screen drawn as one frame. */
    private static Bitmap frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The root is measured and laid out exactly at display size, so the picture does not
        // depend on whether a layout pass has run. At w360dp-h640dp-xhdpi (density 2) that is 720
        // by 1280 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
