/*
 * Stand-in for the consent SDK (com.ayoubfletcher.consentsdk), which no package registry serves.
 * It reaches no network: every user counts as outside the EEA, so no consent form is ever needed,
 * and ad requests are plain requests of the ad stand-in.
 */
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /** Outside the EEA nothing is asked: the answer is given at once. */
    public void checkConsent(ConsentCallback callback) {
        callback.onResult(true);
    }

    public interface ConsentCallback {
        void onResult(boolean hasConsent);
    }

    public static class Builder {
        /** The consent form, when one is shown; the stand-in shows none. */
        public static Dialog dialog;

        public Builder(Context context) {
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }
}
