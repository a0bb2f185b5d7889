/*
 * Keeps at most one preloaded interstitial and starts a new load when one is needed. init stores
 * the activity and ad unit and starts a load. The class is its own load callback, so each request
 * ends in onAdLoaded or onAdFailedToLoad. When no ad is held, isReady and showAd post a load to
 * the UI thread. Dismissing the ad clears it, starts the next load and notifies the JS side
 * through AppMainView.callJsAdCallback(2, 1).
 */
package org.main.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;

import org.main.AppMainView;

public class InterstitialAdManager extends InterstitialAdLoadCallback {
    private static final String TAG = "日志GG_InterstitialAd";

    private InterstitialAd interstitialAd = null;
    /**
     * Stops overlapping requests. It is set in loadAd and cleared on load failure, dismissal or
     * show failure, but not on success, so loadAd does nothing while an ad is held.
     */
    private boolean loading = false;
    /**
     * Time in epoch milliseconds of the last failed load, used only in loadAd's log line as the
     * time elapsed since then; before any failure that value is the full epoch time.
     */
    private long lastFailureTime = 0;
    Activity activity = null;
    String adUnitId = "";

    @SuppressLint("MissingPermission")
    public void init(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;

        Log.d(TAG,"请求插屏0");

        loadAd();
    }

    /**
     * Has a side effect: when nothing is held it posts a load, and still returns false for this
     * call.
     */
    public boolean isReady() {
        if (interstitialAd == null) {
            try {
                // runOnUiThread runs the task immediately when already on the UI thread, and
                // otherwise queues it.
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
        return interstitialAd != null;
    }

    public void loadAd() {
        if (loading) return;

        Log.d(TAG, "请求插屏" + (Calendar.getInstance().getTimeInMillis() - lastFailureTime));

        loading = true;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest, this);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // loading stays true here, so no second request starts while this ad waits to be shown.
        interstitialAd = ad;
        Log.i(TAG, "onAdLoaded " + adUnitId);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Both fields are reset before loadAd, otherwise the loading guard would skip the
                // new request.
                interstitialAd = null;
                loading = false;
                Log.d(TAG, "The ad was dismissed.");

                loadAd();

                // 添加关闭广告后的代码逻辑
                AppMainView.callJsAdCallback(2, 1);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Clears the ad without reloading; the next isReady or showAd call starts a load.
                interstitialAd = null;
                loading = false;
                Log.d(TAG, "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "The ad was shown.");
            }
        });

    }

    @SuppressLint("LongLogTag")
    public void showAd() {
        if (interstitialAd != null) {
            Log.d(TAG, this.adUnitId);
            // Showing leads to one of the FullScreenContentCallback methods set in onAdLoaded.
            interstitialAd.show(activity);
        }
        else if (interstitialAd == null) {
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
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i(TAG, loadAdError.getMessage());
        interstitialAd = null;
        loading = false;

        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

        Log.d(TAG, "onAdFailedToLoad");

        // Recorded after loading is cleared, so the next loadAd call may request again straight
        // away.
        lastFailureTime = Calendar.getInstance().getTimeInMillis();
    }
}
