/*
 * Helpers that every org.main test uses: they start or launch the app as Android would, advance
 * time, switch the network that the ad stub reads, and count log lines. launch must come before
 * any activity is built, so that the manifest's providers are created and have done their start-up
 * work first.
 */
package org.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The host's part, as Android plays it: the manifest's providers at app start, then AppMainView. */
final class Host {
    static ActivityController<AppMainView> start() throws Exception {
        // setup drives the activity through create, start, resume and visible.
        return launch().setup();
    }

    /** The app started, AppMainView not yet created. */
    static ActivityController<AppMainView> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Each provider is loaded by its manifest class name and attached under its authority.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        return Robolectric.buildActivity(AppMainView.class);
    }

    /** Lets real time (the app's java.util.Timer) and the main looper run for about the given time. */
    static void run(long millis) throws InterruptedException {
        // Each step sleeps 100 ms of real time for Timer threads, then advances the looper by the
        // same amount. A value that is not a multiple of 100 rounds up, so 1250 runs 13 steps.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void idle() {
        // Runs only the tasks already due; unlike run, it moves no clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as disconnected to the ad stub; connected means a Wi-Fi
        // network.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /** How many times the tag logged a message that contains the text. */
    static long logged(String tag, String text) {
        // Counts every line since the test began and matches by substring, so a longer message
        // that contains the text counts too.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }
}
