/*
 * Records the app start time and drives a periodic ad refresh. onAppStart, called from the
 * activity's onCreate, stores startTime for AppOpenManager's four-second check. It then starts a
 * tick that calls AdManager.refreshAds every 30 seconds on a Handler of the calling thread.
 */
package org.main;

import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GameUtils {

    public static String logTag  = "AppActivity";
    private boolean isTimerRunning = false;
    private static GameUtils instance;
    public static GameUtils getInstance(){
        if (instance == null){
            instance = new GameUtils();
        }
        return instance;
    }

    /**
     * Epoch milliseconds taken in onAppStart; 0 before that.
     */
    public static long startTime = 0L;

    private static void scheduleRepeatingTick(final boolean repeat,final int millis) {
        // Returns at once while the flag is set, so a call made before the first tick schedules
        // nothing.
        if (getInstance().isTimerRunning)return;
        getInstance().isTimerRunning = true;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().refreshAds();
                // With repeat, the runnable re-posts itself, so with 30000 the refresh runs about
                // 30 s, 60 s and 90 s after start, and so on.
                if (repeat) {
                    getInstance().isTimerRunning = false;
                    handler.postDelayed(this, millis);
                }
            }
        }, millis);
    }

    public void onAppStart() {
        SimpleDateFormat ft = new SimpleDateFormat ("EEE, d MMM yyyy, HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        String format = ft.format(date);
        Log.i("ppqgame_GameUtils",Calendar.getInstance().getTimeInMillis()+"启动时间");
        startTime = Calendar.getInstance().getTimeInMillis();
        // The first refresh comes 30 seconds after start, which leaves time for ad initialization
        // to create the managers.
        scheduleRepeatingTick(true,30000);
    }
}
