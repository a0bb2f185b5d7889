/*
 * Creates a single banner view inside the shared AppMainView.bannerLayout and shows or hides that
 * container based on two flags: whether an ad has loaded and whether the caller has asked to show
 * it. setup stores the activity and ad unit and starts the first load. reload tries again only if
 * no view exists, for example after a failed first load has discarded it. showAd and hideAd only
 * change the show request, so an ad that finishes loading later can still reveal the container.
 */
package org.main.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.main.AppMainView;

public class BannerAdManager {
    private static final String TAG = "日志GG_BannerAd";

    private AdView bannerView;
    /**
     * Set on the first successful load and never cleared here; once true, later load failures keep
     * the existing view.
     */
    private boolean bannerLoaded = false;
    /**
     * Records what the caller last asked for, so onAdLoaded can reveal a banner whose load
     * finished after showAd.
     */
    private boolean showRequested = false;
    Activity activity = null;

    String adUnitId = "";

    /**
     * Returns early before setup has supplied an activity, and while a view already exists,
     * whether it has loaded or is still loading.
     */
    private void loadBanner() {
        if (activity == null) return;

        if (bannerView != null) {
            return;
        }
        bannerView = new AdView(activity);
        bannerView.setAdUnitId(adUnitId);
        bannerView.setAdSize(AdSize.FULL_BANNER);

        // The view is attached at once; whether it is seen depends only on the container's
        // visibility.
        AppMainView.bannerLayout.addView(bannerView);

        // 设置边距为 0
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // The cast relies on bannerLayout being a LinearLayout, whose addView gives its children
        // LinearLayout.LayoutParams.
        layoutParams.setMargins(0, 0, 0, 0); // 左, 上, 右, 下边距设置为 0
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e(TAG, "BannerAd onAdFailedToLoad");
                // A failure before any success destroys the view and empties the container, so a
                // later reload can build a fresh one.
                if (!bannerLoaded) {
                    bannerView.destroy();

                    bannerView = null;
                    // 移除所有子视图，但保留布局本身
                    AppMainView.bannerLayout.removeAllViews();
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "BannerAd onAdLoaded " + showRequested);
                bannerLoaded = true;
                if (showRequested) {
                    AppMainView.bannerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideAd() {
        Log.d(TAG, "hideAd");
        try {
            showRequested = false;
            AppMainView.bannerLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public void setup(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        loadBanner();
    }

    public void reload() {
        loadBanner();
    }

    public void showAd() {
        Log.d(TAG, "showAd1");
        showRequested = true;
        // If the banner is not ready yet, the flag set above lets onAdLoaded show it later.
        if (bannerView != null && bannerLoaded) {
            Log.d(TAG, "showAd2");
            AppMainView.bannerLayout.setVisibility(View.VISIBLE);
        }
    }
}
