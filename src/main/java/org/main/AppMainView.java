/*
 * Hosts the game as a bundled HTML page in a WebView and bridges it to native features. onCreate
 * configures the WebView, exposes this activity to page scripts as jsGameCallJava and loads
 * index.html. When the page finishes loading, it calls window.initAndroidPlatform so the page can
 * start using the bridge. The page asks for ads through showAd with a JSON message, and native
 * code reports ad results back through callJsAdCallback. AdManager, FirebaseHelper and
 * AppOpenManager reach the activity through the static fields, which hold values only after
 * onCreate has run.
 */
package org.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import c.c.a.e;

import com.tGame.IslandTrollTribes.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMainView extends Activity {

    public static Activity currentActivity;
    public static AppMainView instance;
    public static LinearLayout bannerLayout;
    private static WebView webView;


    /**
     * adType 1 passes value to window.rewardComplete, adType 2 calls window.IntersAdCallBack with
     * no argument, and any other type is ignored; like all WebView calls it belongs on the UI
     * thread.
     */
    public static void callJsAdCallback(int adType,int value){
        if (adType == 1){
            webView.loadUrl("javascript:window.rewardComplete("+value+")");
        }else if (adType == 2){
            webView.loadUrl("javascript:window.IntersAdCallBack()");
        }
    }


    @JavascriptInterface
    public static boolean isRewardVedioLoaded(){
        boolean ready = AdManager.getInstance().isRewardedVideoReady();
        if (!ready){
            Toast.makeText(instance,"No ads, try again later",Toast.LENGTH_SHORT).show();
        }
        return ready;
    }

    @JavascriptInterface
    public static void showGameBox() {
    }

    /**
     * The message is JSON such as {"ad_type":3}: 1 shows the banner, 2 an interstitial, 3 a
     * rewarded video, 4 hides the banner; a missing key or another value does nothing.
     */
    @JavascriptInterface
    public static void showAd(final String message) {
        Log.d("ppqgame_AppWebView","日志:"+message);
        // Bridge methods are invoked on a background thread, so the work is posted to the
        // WebView's UI thread before it touches ads or views.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.has("ad_type")){
                        int adType = jsonObject.getInt("ad_type");
                        if (adType == 1){
                            AdManager.getInstance().showBannerAd();
                        }else if (adType == 2){
                            AdManager.getInstance().showInterstitialAd();
                        }else if (adType == 3){
                            AdManager.getInstance().showRewardedVideoAd();
                        }else if (adType == 4){
                            AdManager.getInstance().hideBannerAd();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; the page gets no error back.
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public static void showTips(String text) {
        Toast.makeText(instance,text,Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public static int versionCode() {
        // Fixed number reported to the page.
        return 5;
    }


    @JavascriptInterface
    public static void vibrateLong() {
        Vibrator vibrator = (Vibrator)instance.getSystemService(Context.VIBRATOR_SERVICE);
        // Uses a fixed 300 ms; vibrateShort lets the page choose the duration in milliseconds.
        vibrator.vibrate(300);
    }

    @JavascriptInterface
    public static void vibrateShort(long milli) {
        Vibrator vibrator = (Vibrator)instance.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milli);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("ppqgame_AppWebView","onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        currentActivity = this;

        Log.d("ppqgame_AppWebView","执行AppWebView");
        setContentView(R.layout.webview_main_0);
        webView = findViewById(R.id.wb);
        GameUtils.logTag = "AppMainView";

        // From Android P, a WebView data directory may serve only one process, so any process
        // other than the main package process gets its own directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
//启动多进程webview
            String processName = getApplication().getProcessName();
            if (!getPackageName().equals(processName)){
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // These helpers read the static instance fields set above, and onAppStart records the
        // start time that AppOpenManager's four-second check compares against.
        FirebaseHelper.initialize();
        GameUtils.getInstance().onAppStart();
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Both edits are plain substring replacements, so they change nothing when a token is
        // absent from the default user agent.
        String userAgent = webView.getSettings().getUserAgentString();
        userAgent = userAgent.replace("Crosswalk/23.53.589.4", "");
        userAgent = userAgent.replace("Chrome/53.0.2785.143", "Chrome/80.0.3987.119");
        webView.getSettings().setUserAgentString(userAgent);
        // Methods of this object marked @JavascriptInterface become callable from page scripts as
        // jsGameCallJava.<method>(...).
        webView.addJavascriptInterface(this, "jsGameCallJava");
        webView.loadUrl("file:///android_asset/index.html");
        // shouldOverrideUrlLoading keeps every navigation inside this WebView, and onPageFinished
        // re-runs initAndroidPlatform after each page load.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.loadUrl("javascript:window.initAndroidPlatform()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("ppqgame_AppWebView","error code:"+errorCode);
                Log.d("ppqgame_AppWebView","有错误，但是不管它");
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        bannerLayout = findViewById(R.id.bannerLayout);
        bannerLayout.setVisibility(View.GONE);
        // Ads are initialized only after the WebView and banner container exist, because the ad
        // managers are created against AppMainView.instance.
        AdManager.getInstance().initializeAds();
        // The constructor registers the object for process and activity lifecycle callbacks, which
        // keep it reachable, so no reference is stored here.
        new AppOpenManager(AppMainView.instance);

        // Hide the splash background one second after start
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a timer thread, so the view change is posted to the UI thread.
                AppMainView.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View background = findViewById(R.id.bg);
                        background.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000);

        e tracker = e.a0(this,"YOUR_TRACKER_APP_KEY");
        tracker.s0(e.e_2.googleplay);
        tracker.K();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the WebView has already been torn down, since the static field is cleared
        // at the end of this block.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            // 让WebView加载空内容
            webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            // 清除WebView的历史纪录
            webView.clearHistory();
            //将WebView从父容器中移除
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            // 销毁WebView
            webView.destroy();
            webView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it never reaches the default handling; other keys do.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the WebView pauses along with the activity.
        webView.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("ppqgame_AppWebView","onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the WebView resumes along with the activity.
        webView.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ppqgame_AppWebView","onStop");
    }
}
