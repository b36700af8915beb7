/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves. It loads nothing and
 * reaches no network: every load ends in its failure callback, posted on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
