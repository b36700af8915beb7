/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves. It loads nothing and
 * reaches no network: every load ends in its failure callback, posted on the main looper.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** No native ad ever loads here, so nothing makes one. */
public abstract class UnifiedNativeAd extends NativeAd {
    public abstract VideoController getVideoController();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
