/*
 * Covers AppMainView end to end under Robolectric: the WebView setup, the splash handoff, the
 * JavaScript bridge's static entry points, event logging, the tracker connection and lifecycle
 * forwarding to the WebView. Each test starts the app through Host, which sets up the manifest's
 * providers first. Effects are checked through shadows and log lines.
 */
package org.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tGame.IslandTrollTribes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppMainViewTest {
    @Test
    public void startLoadsTheGameAndHidesTheSplash() throws Exception {
        AppMainView app = Host.start().get();
        WebView webView = app.findViewById(R.id.wb);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/index.html", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // The activity itself is the object registered as jsGameCallJava.
        assertSame(app, shadow.getJavascriptInterface("jsGameCallJava"));
        View banner = app.findViewById(R.id.bannerLayout);
        assertTrue(banner instanceof LinearLayout);
        assertEquals(View.GONE, banner.getVisibility());
        // The splash stays visible until the page reports that it has finished.
        assertEquals(View.VISIBLE, app.findViewById(R.id.bg).getVisibility());

        // Page-finished is fired by hand, and the app answers by calling initAndroidPlatform in
        // the page.
        shadow.getWebViewClient().onPageFinished(webView, "file:///android_asset/index.html");
        assertEquals("javascript:window.initAndroidPlatform()", shadow.getLastLoadedUrl());
        // About 1.3 seconds of real and looper time let the splash hide and the start-up ads fill.
        Host.run(1300);
        assertEquals(View.GONE, app.findViewById(R.id.bg).getVisibility());
        assertTrue(AdManager.getInstance().isRewardedVideoReady());
    }

    @Test
    public void showAdGoesByAdType() throws Exception {
        AppMainView app = Host.start().get();
        Host.idle();
        View banner = app.findViewById(R.id.bannerLayout);
        // ad_type 1 shows the banner row and 4 hides it.
        AppMainView.showAd("{\"ad_type\":1}");
        Host.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppMainView.showAd("{\"ad_type\":4}");
        Host.idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Each showAd of type 2 and of type 3 logs its _1_5 event exactly once.
        AppMainView.showAd("{\"ad_type\":2}");
        AppMainView.showAd("{\"ad_type\":3}");
        Host.idle();
        assertEquals(1, Host.logged("FirebaseAnalytics", "caping_1_5"));
        assertEquals(1, Host.logged("FirebaseAnalytics", "shipin_1_5"));

        // Unparsable JSON and JSON without ad_type change nothing: the banner stays hidden and no
        // further caping_1_5 is logged.
        AppMainView.showAd("not json");
        AppMainView.showAd("{\"type\":1}");
        Host.idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, Host.logged("FirebaseAnalytics", "caping_1_5"));
    }

    @Test
    public void bridgeToastsVibratesAndGivesTheVersion() throws Exception {
        AppMainView app = Host.start().get();
        AppMainView.showTips("Level up");
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());
        assertEquals(5, AppMainView.versionCode());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        AppMainView.vibrateLong();
        // vibrateLong runs for 300 ms, while vibrateShort takes its length in ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        AppMainView.vibrateShort(40);
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void eventsReachAnalyticsWithTheSuffix() throws Exception {
        Host.start();
        FirebaseHelper.logEvent("level_3");
        // The logged line carries the name plus the _5 suffix, followed by a space.
        assertEquals(1, Host.logged("FirebaseAnalytics", "event level_3_5 "));
    }

    @Test
    public void trackerConnectsWithGooglePlay() throws Exception {
        Host.start();
        // The tracker stub logs its connect call, so this checks the key and store the app passes
        // in.
        assertEquals(1, Host.logged("Tracker", "connect YOUR_TRACKER_APP_KEY store googleplay"));
    }

    @Test
    public void lifecycleReachesTheWebView() throws Exception {
        ActivityController<AppMainView> controller = Host.start();
        AppMainView app = controller.get();
        WebView webView = app.findViewById(R.id.wb);
        // Back is consumed and the activity stays open.
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(app.isFinishing());
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        // On destroy the WebView is blanked with empty data, detached from its parent and
        // destroyed.
        controller.pause().stop().destroy();
        assertEquals("", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals(null, webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
