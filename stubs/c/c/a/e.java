// Stand-in (stubs/) for the install tracker's client: K() connects by logging the app key and the store.
package c.c.a;

import android.content.Context;
import android.util.Log;

public class e {
    public enum e_2 { googleplay }

    private final String appKey;
    private e_2 store;

    private e(String appKey) {
        this.appKey = appKey;
    }

    public static e a0(Context context, String appKey) {
        return new e(appKey);
    }

    public void s0(e_2 store) {
        this.store = store;
    }

    public void K() {
        Log.i("Tracker", "connect " + appKey + " store " + store);
    }
}
