/*
 * Drives the app's ad flows from the game's side, through AppMainView.showAd with a JSON ad_type:
 * 2 for an interstitial, 3 for a rewarded video, 4 to hide the banner. The stubbed ad service
 * fills only while Host reports a network. Host.idle delivers the posted ad results. The
 * assertions then read the analytics event names, the Ads log lines, the last URL the WebView
 * loaded and the banner row's visibility.
 */
package org.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.tGame.IslandTrollTribes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static String lastUrl(AppMainView app) {
        // The last URL loaded into the game's WebView, which is how the Java side calls back into
        // the page's JavaScript.
        return shadowOf((WebView) app.findViewById(R.id.wb)).getLastLoadedUrl();
    }

    @Test
    public void rewardedVideoPlaysRewardsAndLoadsTheNext() throws Exception {
        AppMainView app = Host.start().get();
        Host.idle();
        assertTrue(AppMainView.isRewardVedioLoaded());
        AppMainView.showAd("{\"ad_type\":3}");
        Host.idle();
        assertEquals(1, Host.logged("Ads", "RewardedAd shown"));
        // The _5 ending is the suffix FirebaseHelper adds to every event, as AppMainViewTest
        // shows.
        assertEquals(1, Host.logged("FirebaseAnalytics", "shipin_2_5"));
        assertEquals(1, Host.logged("FirebaseAnalytics", "shipin_4_5"));
        assertEquals("javascript:window.rewardComplete(1)", lastUrl(app));
        // A fresh rewarded video was requested after the show and has already filled.
        assertTrue(AppMainView.isRewardVedioLoaded());
    }

    @Test
    public void rewardedVideoNotReadyToastsAndLoads() throws Exception {
        // Offline at start, so the first rewarded load fails.
        Host.network(false);
        Host.start();
        Host.idle();
        AppMainView.showAd("{\"ad_type\":3}");
        Host.idle();
        assertEquals(1, Host.logged("FirebaseAnalytics", "shipin_3_5"));
        // Loaded stays false until the looper runs again with the network back; then the reload
        // fills.
        Host.network(true);
        assertFalse(AppMainView.isRewardVedioLoaded());
        assertEquals("No ads, try again later", ShadowToast.getTextOfLatestToast());
        Host.idle();
        assertTrue(AppMainView.isRewardVedioLoaded());
    }

    @Test
    public void interstitialShowsCallsBackAndLoadsTheNext() throws Exception {
        AppMainView app = Host.start().get();
        Host.idle();
        AppMainView.showAd("{\"ad_type\":2}");
        Host.idle();
        assertEquals(1, Host.logged("Ads", "InterstitialAd shown"));
        assertEquals(1, Host.logged("FirebaseAnalytics", "caping_2_5"));
        assertEquals("javascript:window.IntersAdCallBack()", lastUrl(app));
        AppMainView.showAd("{\"ad_type\":2}");
        Host.idle();
        assertEquals(2, Host.logged("Ads", "InterstitialAd shown"));
    }

    @Test
    public void interstitialNotReadyAsksForOne() throws Exception {
        // Offline only while the start-up loads run, so no interstitial is ready at the first
        // show. That show logs caping_3_5 and asks for one, and the second show plays it.
        Host.network(false);
        Host.start();
        Host.idle();
        Host.network(true);
        AppMainView.showAd("{\"ad_type\":2}");
        Host.idle();
        assertEquals(1, Host.logged("FirebaseAnalytics", "caping_3_5"));
        AppMainView.showAd("{\"ad_type\":2}");
        Host.idle();
        assertEquals(1, Host.logged("FirebaseAnalytics", "caping_2_5"));
    }

    @Test
    public void bannerAskedForBeforeItsLoadShowsOnceLoadedUntilHidden() throws Exception {
        Host.network(false);
        AppMainView app = Host.start().get();
        View banner = app.findViewById(R.id.bannerLayout);
        // refreshAds runs once the network is back, and showBannerAd comes before the load result
        // is delivered. The row stays GONE until idle delivers the fill, then becomes visible
        // without a second call.
        Host.network(true);
        AdManager.getInstance().refreshAds();
        AdManager.getInstance().showBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        Host.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // ad_type 4 hides the banner.
        AppMainView.showAd("{\"ad_type\":4}");
        Host.idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
