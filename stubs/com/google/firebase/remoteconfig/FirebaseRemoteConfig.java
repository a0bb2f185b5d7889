// Stand-in (stubs/) for Firebase Remote Config: a small working client and server. The server is a JSON
// object of string values at the URL in the system property remoteconfig.url (a file: or loopback http:
// URL); fetchAndActivate() fetches and activates it off the main thread; with no URL or an unreadable one
// it fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Executor executor = Executors.newSingleThreadExecutor();
    private FirebaseRemoteConfigSettings settings;
    private volatile Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are stored but never read, so the minimum fetch interval never throttles
        // fetches here, as it does in Firebase.
        this.settings = settings;
    }

    /** Fetches and activates; the task's result is true when the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            String url = System.getProperty("remoteconfig.url");
            if (url == null) {
                throw new IOException("remoteconfig.url is not set");
            }
            try (InputStream in = new URL(url).openStream()) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, json.getString(key));
                }
                boolean changed = !values.equals(active);
                active = values;
                return changed;
            }
        });
    }

    public String getString(String key) {
        // A missing key falls straight back to the empty string, because this stub has no in-app
        // defaults like Firebase's setDefaultsAsync.
        return active.getOrDefault(key, "");
    }
}
