/*
 * Holds the app's static Firebase Analytics and Remote Config handles. initialize must run before
 * logEvent, which uses the analytics field set there. It also starts a Remote Config fetch whose
 * result can close the current activity.
 */
package org.main;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseHelper {
    private static FirebaseAnalytics analytics;
    private static FirebaseRemoteConfig remoteConfig;
    private static FirebaseHelper instance;

    public static FirebaseHelper getInstance(){
        if (instance == null){
            instance = new FirebaseHelper();
        }
        return instance;
    }

    public static void initialize() {
        analytics = FirebaseAnalytics.getInstance(AppMainView.instance);

        fetchRemoteConfig();
    }


    public static void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Within 600 seconds of a successful fetch, Remote Config reuses its cached values instead
        // of fetching again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(600).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The listener is scoped to currentActivity, so Tasks drops the callback if that activity
        // stops before the fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(AppMainView.currentActivity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(final Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    // Remote switch: close the game when "c_game" is "1"
                    if (FirebaseHelper.remoteConfig.getString("c_game").equals("1")) {
                        // finish() closes only the activity that was current when the fetch
                        // started.
                        AppMainView.currentActivity.finish();
                    }
                } else {
                    // A failed fetch is only logged, and the game keeps running.
                    Log.d("eeeeeeeeeeeee", "获取失败");
                }

            }
        });
    }

    public static void logEvent(String event) {
        try {
            Bundle bundle = new Bundle();
            Log.d("Firebase", "gg_" + event);
            // Every event name gets the suffix _5, so caping_2 is logged as caping_2_5;
            // exceptions, including the one raised when initialize has not run, are printed and
            // not passed to the ad code.
            analytics.logEvent(event + "_5",bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
