/*
 * Asserts nothing, so it passes whenever start-up does not throw; the printed lines are meant for
 * a person to read.
 */
package org.main;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.tGame.IslandTrollTribes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start, not a test: mvn -B test -Dtest=AppLaunch. Plays the host's part, starts AppMainView,
 * lets it run for about two seconds and prints the app's log and what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
    @Test
    public void launch() throws Exception {
        // Set before start so the start-up log lines are echoed as they happen.
        ShadowLog.stream = System.out;
        AppMainView app = Host.start().get();
        // Real sleeps run alongside looper time, so the app's Timer tasks can fire within the two
        // seconds.
        Host.run(2000);
        ShadowWebView webView = shadowOf((WebView) app.findViewById(R.id.wb));
        System.out.println("== Page loaded: " + webView.getLastLoadedUrl());
        // Prints the object registered under the bridge name, or null if there is none.
        System.out.println("== Bridge registered: jsGameCallJava = " + webView.getJavascriptInterface("jsGameCallJava"));
        System.out.println("== Splash: " + visibility(app.findViewById(R.id.bg)));
        System.out.println("== Banner row: " + visibility(app.findViewById(R.id.bannerLayout)));
        System.out.println("== Closed by remote config: " + app.isFinishing());
    }

    private static String visibility(View view) {
        // INVISIBLE and GONE both print as hidden.
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
