/*
 * Robolectric tests of start-up: the manifest's launcher must be the splash, which starts the main
 * screen after its delay and finishes. The second test checks that a splash recreated mid-delay
 * opens the main screen once, and that a destroyed splash opens nothing.
 */
package com.dratebex.whoblocksme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app as its host does: the manifest's launcher activity, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenMainScreen() throws Exception {
        // Both rounds share one Application, and a cleared network stays cleared, so the online
        // round must run first.
        for (boolean online : new boolean[] {true, false}) {
            Application app = RuntimeEnvironment.getApplication();
            if (!online) {
                shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            }
            // The launch intent comes from the package manager, as a launcher's would, so the test
            // follows whatever the manifest marks as the entry point.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            assertEquals(SplashActivity.class, splash.getClass());
            // The progress bar is expected hidden online and shown offline.
            assertEquals(online ? View.INVISIBLE : View.VISIBLE,
                    splash.findViewById(R.id.pbarSplash).getVisibility());

            // 1700 ms of main-looper time passes the splash's delay.
            ShadowLooper.idleMainLooper(1700, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Only printed for each network state; nothing is asserted about these hints and the
            // label.
            System.out.println("Main screen, " + (online ? "online" : "offline") + ": "
                    + ((TextView) main.findViewById(R.id.editName)).getHint() + " | "
                    + ((TextView) main.findViewById(R.id.editPhone)).getHint() + " | "
                    + ((TextView) main.findViewById(R.id.btnCheck)).getText());
        }
    }

    @Test
    public void splashLeftEarlyOpensTheMainScreenOnlyFromTheShownSplash() {
        Application app = RuntimeEnvironment.getApplication();
        ValueAnimator.setDurationScale(0f); // else the splash's fade moves the clock past its timer
        // The splash is recreated after 1000 ms, as on rotation, and then 1700 ms more pass.
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        rotated.recreate();
        ShadowLooper.idleMainLooper(1700, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only one start may be queued, so the first splash and the recreated one must not both
        // fire.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A splash paused, stopped and destroyed before its delay must start nothing once the
        // delay would have passed.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(1700, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
