/*
 * Preloads one rewarded ad and tells the JS side whether the user earned the reward. loadAd
 * requests only when no ad is held and no request is in flight, and this class receives the result
 * as the load callback. showAd resets the rewarded flag, the reward listener sets it, and the
 * dismissal callback passes 1 or 0 to AppMainView.callJsAdCallback(1, …) before the next load is
 * started. isReady and reloadOnUiThread retry loading from any thread by posting the work to the
 * UI thread.
 */
package org.main.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.main.AppMainView;
import org.main.FirebaseHelper;

public class RewardedAdManager extends RewardedAdLoadCallback {
    private static final String TAG = "日志GG_RewardedAd";

    /**
     * Cleared on both load success and load failure, unlike the held ad, which is cleared only
     * when it is used up.
     */
    boolean loading = false;

    private RewardedAd  rewardedAd;
    /**
     * Tracks whether the reward was earned during the current show; it is read when the ad is
     * dismissed.
     */
    private  boolean       rewarded;

    Activity  activity = null;
    String adUnitId="";

    private void loadAd() {
        // Both checks are needed: with an ad held or a request pending, the call does nothing.
        if (rewardedAd == null && !loading) {
            loading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity,adUnitId, adRequest, this);
        }
    }

    @SuppressLint("MissingPermission")
    public void init(Activity activity, String adUnitId)
    {
        this.activity = activity;
        this.adUnitId = adUnitId;
        loadAd();
    }


    public boolean isReady() {
        if (rewardedAd == null)
        {
            // Has a side effect: when nothing is held it posts a load, and still returns false for
            // this call.
            reloadOnUiThread();
        }
        return rewardedAd != null;
    }

    public void reloadOnUiThread() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {

        rewardedAd      = ad;
        // Resetting loading here lets a later loadAd request again once this ad has been used up.
        loading         = false;
        Log.d(TAG, "激励广告加载成功！");

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                rewardedAd = null;
                // The ad is cleared before loadAd so the guard there allows the next request.
                Log.d(TAG, "onAdDismissedFullScreenContent");

                loadAd();

                // By this point the reward listener from showAd has set rewarded if the user
                // earned it, so the second argument is 1 for earned and 0 otherwise.
                AppMainView.callJsAdCallback(1, rewarded ? 1 : 0);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "onAdFailedToShowFullScreenContent");

                // Reports no reward and does not reload; the next isReady call starts a load.
                rewardedAd = null;

                AppMainView.callJsAdCallback(1, 0);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "onAdShowedFullScreenContent");
            }
        });
    }

    public void showAd() {
        // Without a loaded ad it returns without calling back to the JS side.
        if (rewardedAd == null) {
            Log.d(TAG, "rewardedAd is null ！");
            return;
        }

        // Reset before each show so a reward from an earlier show does not carry over.
        rewarded = false;
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                Log.d(TAG, "The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();

                // 记录事件和参数
                FirebaseHelper.logEvent("shipin_4");

                // Set during the show, before the dismissal callback reads it.
                rewarded = true;
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        rewardedAd = null;
        // With loading cleared and no ad held, the next isReady or reloadOnUiThread call requests
        // again.
        loading     = false;


        Log.d(TAG,"激励广告加载失败！" + loadAdError.getMessage() + "     " + adUnitId);
    }
}
