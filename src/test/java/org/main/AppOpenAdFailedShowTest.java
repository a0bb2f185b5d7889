/*
 * Host.launch sets up the providers, then the first activity runs its whole lifecycle before the
 * main looper gets to run. So within a second no app-open ad is logged as shown. A second activity
 * started after that brings the count to two.
 */
package org.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Alone in its class, as AppOpenAdTest: the user leaves before the app-open ad arrives, then comes back. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdFailedShowTest {
    @Test
    public void anAdThatFailedToShowIsReplaced() throws Exception {
        Host.launch().create().start().resume().pause().stop().destroy();
        // Looper time advances only now, so the pending ad load is delivered after the activity is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, Host.logged("Ads", "AppOpenAd shown"));

        Robolectric.buildActivity(AppMainView.class).setup();
        Host.idle();
        assertEquals(2, Host.logged("Ads", "AppOpenAd shown"));
    }
}
