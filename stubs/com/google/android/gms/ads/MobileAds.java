// Stand-in (stubs/) for the ad service's entry: initialisation completes later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The context is ignored and the status is empty.
        AdRequest.post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }
}
