/*
 * Starts the app offline so every start-up ad load fails, then restores the network. Stepping
 * looper time shows nothing is retried before 30 seconds and everything is retried at 30.
 */
package org.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.tGame.IslandTrollTribes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Alone in its class: the app's refresh timer starts once per JVM. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    @Test
    public void adsThatFailedToLoadAreAskedForAgainEvery30Seconds() throws Exception {
        Host.network(false);
        AppMainView app = Host.start().get();
        ViewGroup bannerRow = app.findViewById(R.id.bannerLayout);
        assertEquals(0, bannerRow.getChildCount());
        Host.network(true);
        // After 29 seconds there is still no banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, bannerRow.getChildCount());
        // The 30th second triggers the retry, and the banner, the rewarded video and the
        // interstitial all fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, bannerRow.getChildCount());
        // The banner's own log tag records exactly one load.
        assertEquals(1, Host.logged("日志GG_BannerAd", "onAdLoaded"));
        assertTrue(AdManager.getInstance().isRewardedVideoReady());
        AppMainView.showAd("{\"ad_type\":2}");
        Host.idle();
        // A shown interstitial proves the retry loaded it too.
        assertEquals(1, Host.logged("FirebaseAnalytics", "caping_2_5"));
    }
}
