package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The application, holding the app-open ad that the splash screen waits for.
 */
public class MyApp extends Application {
    /**
     * True while an interstitial is on screen; no app-open ad is shown over it.
     */
    public static boolean needToShow = false;
    public AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager();
    }

    /**
     * Shows the app-open ad if one is loaded, and calls the listener once it closes; with no ad
     * the listener is called at once.
     */
    public void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener listener) {
        if (!appOpenAdManager.isAdAvailable() || needToShow) {
            listener.onShowAdComplete();
            return;
        }
        AppOpenAd ad = appOpenAdManager.appOpenAd;
        appOpenAdManager.appOpenAd = null;
        ad.show(activity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdComplete();
            }
        });
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Loads one app-open ad with the "appopen" unit and tells whether it is there or has failed.
     */
    public class AppOpenAdManager {
        private AppOpenAd appOpenAd;
        private boolean isLoadingAd, isFaildLoadingAd;

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public boolean isFaildLoadingAd() {
            return isFaildLoadingAd;
        }

        public void loadAd(Context context) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            isFaildLoadingAd = false;
            AppOpenAd.load(context, Neev_SplashActivity.appopen, ConsentSDK.getAdRequest(context),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            isLoadingAd = false;
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            isFaildLoadingAd = true;
                        }
                    });
        }
    }
}
