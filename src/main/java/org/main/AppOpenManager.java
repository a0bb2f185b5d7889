/*
 * Shows a full-screen app-open ad whenever the app process comes to the foreground. The
 * constructor subscribes to process lifecycle events and activity callbacks, and the callbacks
 * keep currentActivity pointing at the last started or resumed activity, where the ad is shown. On
 * each process start, showAdIfAvailable shows the cached ad if one exists and is under four hours
 * old, and otherwise requests a new one. A newly loaded ad is shown at once only if loading
 * finished within four seconds of app start. After an ad is dismissed or fails to show, it is
 * dropped and another is loaded for the next foreground.
 */
package org.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Calendar;
import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final AppMainView mainView;
    /**
     * Wall-clock milliseconds when the cached ad arrived; 0 until the first load.
     */
    private long loadTime = 0;
    /**
     * Static, so the flag is shared by every instance and stops a second ad from opening while one
     * is on screen.
     */
    private static boolean isAdShowing = false;
    private Activity currentActivity;

    public AppOpenManager(AppMainView mainView) {
        this.mainView  = mainView;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        mainView.getApplication().registerActivityLifecycleCallbacks(this);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example: an ad loaded 3.5 hours ago with hour 4 gives 12,600,000 < 14,400,000 and is fresh;
     * at exactly 4 hours it is stale.
     */
    private boolean isAdFresh(long hour) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hour));
    }

    public void loadAd(final boolean showOnLoad) {
        // No new request is made while a fresh ad is already cached.
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.e("AppOpenManager","onAppOpenAdLoaded: " );
                AppOpenManager.this.appOpenAd = ad;
                // Read by isAdFresh to age the cached ad.
                AppOpenManager.this.loadTime = (new Date()).getTime();
                // showOnLoad is true for loads started by a foreground event; reloads after an ad
                // closes pass false and only cache the ad.
                if (showOnLoad) {
                    Log.i("AppOpenManager",Calendar.getInstance().getTimeInMillis()-GameUtils.startTime+"开屏加载时间");
                    // Show right away only if the ad arrived within 4 seconds of app start
                    if (Calendar.getInstance().getTimeInMillis()-GameUtils.startTime<4000) {
                        // Example: an ad arriving 2,500 ms after start is shown here, while one
                        // arriving at 5,000 ms stays cached for the next foreground.
                        AppOpenManager.this.showAdIfAvailable(false);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = buildAdRequest();
        // Loaded with the main activity as context, in portrait orientation.
        AppOpenAd.load(mainView, "YOUR_APP_OPEN_AD_UNIT_ID", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh(4);
    }

    public void showAdIfAvailable(final boolean showOnLoad) {
        Log.e("AppOpenManager","showAdIfAvailable: "   );
        // When no ad can be shown, a load starts instead and carries showOnLoad through, so a
        // foreground-triggered load may still show on arrival.
        if (!isAdShowing && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The cached ad and the flag are cleared before reloading; otherwise
                            // isAdAvailable would still be true and loadAd would return at once.
                            AppOpenManager.this.appOpenAd = null;
                            isAdShowing = false;
                            AppOpenManager.this.loadAd(false);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AppOpenManager.this.appOpenAd = null;
                            AppOpenManager.this.loadAd(false);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isAdShowing = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is supplied by the activity lifecycle callbacks below.
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd(showOnLoad);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AppMainView.instance.getSharedPreferences("FirstRun", 0).getBoolean("First", true);
        showAdIfAvailable(true);
    }
}
