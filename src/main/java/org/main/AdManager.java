/*
 * Single entry point for the banner, interstitial and rewarded ads shown over the main activity.
 * initializeAds posts Mobile Ads initialization to a Handler and creates the three ad managers
 * only after initialization completes. Until then every other method finds its manager null and
 * does nothing. Show requests log analytics events for the request, the show and the not-ready
 * outcome, and GameUtils' timer calls refreshAds periodically.
 */
package org.main;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.main.ads.BannerAdManager;
import org.main.ads.InterstitialAdManager;
import org.main.ads.RewardedAdManager;

public class AdManager {

    private InterstitialAdManager interstitialAd = null;
    private RewardedAdManager rewardedAd = null;
    private BannerAdManager bannerAd = null;

    private static AdManager instance;
    /**
     * Created on first call and shared by every caller.
     */
    public static AdManager getInstance(){
        if (instance == null){
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Like the other load methods, this passes AppMainView.instance to the manager, so it needs
     * the activity to have been created.
     */
    private void loadBanner(){
        bannerAd = new BannerAdManager();
        bannerAd.setup(AppMainView.instance,"YOUR_BANNER_AD_UNIT_ID");

    }

    private void loadInterstitial(){
        interstitialAd = new InterstitialAdManager();
        interstitialAd.init(AppMainView.instance,"YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    private void loadRewardedVideo(){
        rewardedAd = new RewardedAdManager();
        rewardedAd.init(AppMainView.instance,"ca-app-pub-3940256099942544/5224354917");
    }


    public void hideBannerAd() {
        if (bannerAd == null)return;
        bannerAd.hideAd();
    }

    public void initializeAds() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(AppMainView.instance,new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        System.out.println("ppqgame_GG初始化成功");
                        loadInterstitial();
                        loadRewardedVideo();
                        loadBanner();
                    }
                });
                System.out.println("Runnalbe —> " + Thread.currentThread().getId());
            }
        };
        // new Handler() binds to the calling thread's looper, so that thread must have one; when
        // called from onCreate this is the main thread.
        new Handler().post(runnable);
    }

    /**
     * Each manager reloads only if it has been created.
     */
    public void refreshAds(){
        if (interstitialAd != null)interstitialAd.loadAd();
        if (rewardedAd != null)rewardedAd.reloadOnUiThread();
        if (bannerAd != null)bannerAd.reload();
    }

    /**
     * Returns false both before initialization completes and when no rewarded ad is loaded.
     */
    public boolean isRewardedVideoReady(){
        if (rewardedAd == null)return false;

        return rewardedAd.isReady();
    }


    public void showBannerAd() {
        if (bannerAd == null)return;
        Log.d("ppqgame_GG","gg_-----showBannerAd");
        bannerAd.showAd();
    }

    /**
     * Event suffixes work as counters: _1 for every request that reaches here, then _2 when an ad
     * is shown or _3 when none is ready, so the _1 count equals the sum of _2 and _3.
     */
    public void showInterstitialAd() {
        if (interstitialAd == null)return;
        Log.d("ppqgame_GG","显示插屏All");
        FirebaseHelper.logEvent("caping_1");

        if (interstitialAd.isReady()){
            FirebaseHelper.logEvent("caping_2");
            interstitialAd.showAd();

        }else {
            FirebaseHelper.logEvent("caping_3");
        }
    }


    public void showRewardedVideoAd() {
        // Uses the same counting scheme as interstitials, with shipin_1 followed by either
        // shipin_2 or shipin_3.
        if (rewardedAd == null)return;
        FirebaseHelper.logEvent("shipin_1");


        if(rewardedAd.isReady()){
            FirebaseHelper.logEvent("shipin_2");
            rewardedAd.showAd();
        }else{
            FirebaseHelper.logEvent("shipin_3");
        }
    }

}
