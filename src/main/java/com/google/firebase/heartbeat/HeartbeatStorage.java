/*
 * Keeps the last send time for each SDK key, plus one global key, in a private SharedPreferences
 * file. It answers whether a heartbeat is due and records the given time when it is. Both public
 * checks go through due while holding the instance lock, so the check and the record happen as one
 * step. Callers reach the single instance through getInstance.
 */
package com.google.firebase.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/** When the last heartbeat of each SDK, and the last global one, was recorded: one per app. */
class HeartbeatStorage {
    private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
    private static final String GLOBAL = "fire-global";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static HeartbeatStorage instance;
    private final Context context;
    private final SharedPreferences preferences;

    private HeartbeatStorage(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static synchronized HeartbeatStorage getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance replaces the old one whenever the application context differs, so the
        // cached instance never reads another application's preferences.
        if (instance == null || instance.context != app) {
            instance = new HeartbeatStorage(app);
        }
        return instance;
    }

    /** True, and the time recorded, when the SDK's heartbeat is due. */
    synchronized boolean shouldSendSdkHeartbeat(String sdk, long millis) {
        return due(sdk, millis);
    }

    /** True, and the time recorded, when the global heartbeat is due. */
    synchronized boolean shouldSendGlobalHeartbeat(long millis) {
        return due(GLOBAL, millis);
    }

    private boolean due(String key, long millis) {
        // Due when nothing is stored or a full day has passed: a stamp of 1000 gives false at
        // 1000+DAY-1 and true at 1000+DAY. A time earlier than the stamp gives a negative
        // difference, so it is not due.
        if (preferences.contains(key) && millis - preferences.getLong(key, 0) < DAY_MILLIS) {
            return false;
        }
        // apply writes to disk later but updates the in-memory map at once, so the next check
        // already sees this stamp.
        preferences.edit().putLong(key, millis).apply();
        return true;
    }
}
