// Stand-in (stubs/) for the ad service's banner view: loadAd() fills as AdRequest says, later on the
// main looper, to the listener set by then; a loaded banner shows as a plain grey strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdListener listener;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The id is dropped here, while the real AdView throws from loadAd unless an ad unit id and a
     * size were set first.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(adSize.getHeight());
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = AdRequest.error(getContext());
        AdRequest.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error == null) {
                setBackgroundColor(Color.LTGRAY);
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
