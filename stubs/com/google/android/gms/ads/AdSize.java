// Stand-in (stubs/) for the ad service's banner size.
package com.google.android.gms.ads;

/**
 * Only the height can be read here; the real AdSize also has getWidth().
 */
public class AdSize {
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
