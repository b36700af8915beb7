package fenrania.mynameringtonemaker;

import android.content.Context;
import android.view.View;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The same sizing as Help (its width and height are Help's), and the interstitial that Home's
 * buttons show: loaded ahead with the fullscreen_preload unit and loaded again after each use.
 */
public class HelperResizer extends Help {
    public static InterstitialAd interstitialAd;

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        setMargin(view, left, top, right, bottom, false);
    }

    public static void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(Neev_SplashActivity.fullscreen_preload);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(context));
    }
}
