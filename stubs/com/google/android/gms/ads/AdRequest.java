// Stand-in (stubs/) for the ad service's request: it fills when the device has an active network
// connection, else fails with a network error; every result arrives later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    /** Null when the request fills, else the network error. */
    static LoadAdError error(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A connected device always fills in this stub, unlike the real service, which can also
        // fail with no fill.
        if (network != null && network.isConnected()) {
            return null;
        }
        return new LoadAdError(2, "Network error", "com.google.android.gms.ads");
    }
}
