package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's banner size: it keeps the width, in dp, that it is given. */
public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    @Override
    public String toString() {
        return width + "dp";
    }
}
