// Stand-in (stubs/): what the ad service's full-screen ads share. A load fills as AdRequest says; an ad
// shows once: showed, then the reward if one is asked for, then dismissed. Shown again, or with no
// activity, it fails to show. Results arrive later on the main looper, to the callback set by then.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown = false;

    protected static <T extends FullScreenAd> void request(Context context, T ad, AdLoadCallback<T> callback) {
        LoadAdError error = AdRequest.error(context);
        AdRequest.post(() -> {
            if (error == null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        boolean fails = shown || activity == null;
        shown = true;
        // A callback must be set before this post runs, since a null one throws here; the real SDK
        // shows ads with no callback set.
        AdRequest.post(() -> {
            if (fails) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad can't be shown", "com.google.android.gms.ads"));
                return;
            }
            Log.i("Ads", getClass().getSimpleName() + " shown");
            callback.onAdShowedFullScreenContent();
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
