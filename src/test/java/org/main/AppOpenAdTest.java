/*
 * Checks that the app-open ad shows once at start and again when the stopped app comes back to the
 * foreground, with one more load delivered after each show.
 */
package org.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Alone in its class: the process comes to the foreground once per JVM. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    @Test
    public void appOpenAdShowsAtStartAndWhenTheAppComesBack() throws Exception {
        ActivityController<AppMainView> controller = Host.start();
        Host.idle();
        assertEquals(1, Host.logged("Ads", "AppOpenAd shown"));
        // Two loads are delivered by the first idle, and one more follows the second show.
        assertEquals(2, Host.logged("AppOpenManager", "onAppOpenAdLoaded"));

        controller.pause().stop();
        // The app stays stopped for a second of looper time before it returns to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        Host.idle();
        assertEquals(2, Host.logged("Ads", "AppOpenAd shown"));
        assertEquals(3, Host.logged("AppOpenManager", "onAppOpenAdLoaded"));
    }
}
