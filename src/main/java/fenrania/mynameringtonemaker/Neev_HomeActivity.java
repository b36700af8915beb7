/*
 * Home menu screen: it sizes the menu art, then wires buttons that lead to the language,
 * ringtone-creation and ringtone-list screens, plus share, rate and privacy links. Before the
 * first three buttons navigate on API 23 and up, the write-settings grant, the
 * battery-optimization exemption and six runtime permissions are checked in turn. The language and
 * create buttons may show an interstitial ad first, and move on only when it closes or fails to
 * load. Two switches store caller-announce and flash-on-call choices, and the Always_On service is
 * started if it is not already running. A native ad is shown when one loads, and Back plays a
 * separate preloaded interstitial before opening the exit screen.
 */
package fenrania.mynameringtonemaker;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fenrania.mynameringtonemaker.broadcasts.Always_On;

public class Neev_HomeActivity extends Activity {
    ImageView btn_call_by_name, btn_create, btn_list, btn_lng, btn_flash_not, privacy, rateapp, shareapp;
    Typeface font;
    /**
     * The six permissions requested together by checkAllPermission with request code 1000; they
     * match the six it checks one by one.
     */
    String[] permissions = new String[]{READ_CONTACTS, WRITE_CONTACTS, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, CAMERA, Manifest.permission.RECEIVE_BOOT_COMPLETED};
    File appDir;
    String appName;
    TextView title;
    ImageView logo;
    InterstitialAd interstitialAdexit;
    public UnifiedNativeAdView nativeAdView;
    /**
     * Time of the last accepted tap, on the elapsedRealtime clock in milliseconds. It is shared by
     * the language, create and list buttons, so a tap on any of them within Help.Const of an
     * accepted tap on another is ignored too.
     */
    private long mLastClickTime = 0;
    /**
     * Static flag that is true from onCreate or onResume until onPause, so other code can tell
     * whether this screen is in the foreground.
     */
    public static boolean attached = false;
    private FrameLayout flNativeAds;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();
    /**
     * Static handle to the "MyPrefs" store, assigned in init; it stays null until this activity
     * has been created once.
     */
    public static SharedPreferences shareprefkey;
    /**
     * Static reference to the native ad now on screen, kept so onDestroy can destroy it.
     */
    public static UnifiedNativeAd lastNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attached = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.neev_act_home);
        Help.FS(this);

        // Screen size in pixels is stored in Help before any of the Help.setSize calls below run.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        logo = findViewById(R.id.gif);

        shareapp = findViewById(R.id.shareapp);
        rateapp = findViewById(R.id.rateapp);
        privacy = findViewById(R.id.privacy);

        // init must run before the setSize calls for btn_lng and btn_create, because init is where
        // those fields are assigned with findViewById; with the order swapped, they would still be
        // null.
        initNativeAdvanceAds();
        init();
        loadInterstitial();
        Help.setSize(logo, 942, 977, false);

        Help.setSize(btn_lng, 460, 250, true);
        Help.setSize(btn_create, 460, 250, true);

        Help.setSize(shareapp, 134, 143, false);
        Help.setSize(rateapp, 134, 143, false);
        Help.setSize(privacy, 134, 143, false);

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store web link for this app, built from the runtime package name so it fits any
                // build, and sent as plain text through the system chooser.
                String app_url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "(Open it in Google Play Store to Download the Application)");
                sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);

                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme needs an app that handles it; if starting it throws (for
                // example, no store app is installed), the catch opens the same page over http in
                // a browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Neev_HomeActivity.this, PLSHTOORU_PrivacyActivity.class));
            }
        });

    }

    /**
     * Reads the app name, makes the music folder, opens the preferences, then wires the menu
     * buttons and switches, and last makes sure the Always_On service is running.
     */
    void init() {
        appName = getResources().getString(R.string.app_name);

        // CreateDirectory builds its path from appName, so appName has to be read first.
        CreateDirectory();
        shareprefkey = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The stored "Key" (default 0) and "lng" (default en_US) are read here only to be logged.
        Log.e("", "Key " + shareprefkey.getInt("Key", 0));
        Log.e("", "Language" + shareprefkey.getString("lng", "en_US"));
        btn_lng = findViewById(R.id.btn_lng);
        btn_create = findViewById(R.id.btn_create);

        btn_lng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce: if the last accepted tap on any menu button was less than Help.Const
                // milliseconds ago, the tap is dropped and the time is not updated.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Below API 23 the else branch opens the language screen, as the list button does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the write-settings grant, the user is sent to that system page and
                    // nothing else happens on this tap; after granting, they must tap again.
                    if (!Settings.System.canWrite(Neev_HomeActivity.this)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } else {

                        // checkOptimization has already opened the battery exemption request when
                        // it returns false, so this tap ends here.
                        if (!checkOptimization()) {
                            return;
                        }

                        try {
                            // There are three ad paths. When the home interstitial id is not "11"
                            // (case ignored) and the shared cached ad is loaded, that ad is shown.
                            // Otherwise, if ads_loading_flg is "1", a fresh ad is loaded on the
                            // spot. Otherwise no ad is shown. If the id is not "11" and the cached
                            // ad is null, isLoaded throws; the catch below then reloads and
                            // navigates as if no ad existed.
                            if (!Neev_SplashActivity.admob_home_intertial.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                                // needToShow stays true from showing the ad until its onAdClosed
                                // sets it back to false.
                                MyApp.needToShow = true;

                                HelperResizer.interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        MyApp.needToShow = false;
                                        // The cached ad is used up once shown, so it is reloaded
                                        // for the next tap. Permissions are checked only after the
                                        // ad; if any is missing, a request is raised and the user
                                        // stays on this screen.
                                        HelperResizer.loadInterstitial(getApplicationContext());
                                        if (checkAllPermission()) {
                                            Intent i = new Intent(Neev_HomeActivity.this, Neev_LanguageActivity.class);
                                            startActivity(i);
                                        }
                                    }
                                });

                                HelperResizer.interstitialAd.show();
                            } else if (!Neev_SplashActivity.admob_home_intertial.equalsIgnoreCase("11") && Neev_SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                                // A dialog that cannot be cancelled covers the screen while the
                                // fresh ad loads. Each ending dismisses it: load then show, load
                                // failure, or close.
                                final ProgressDialog progressDialog = new ProgressDialog(Neev_HomeActivity.this);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage("Showing Ads...");
                                progressDialog.show();
                                // A single-use ad with the same unit id, built only for this tap
                                // and shown as soon as it loads.
                                final InterstitialAd interstitialAd = new InterstitialAd(Neev_HomeActivity.this);
                                interstitialAd.setAdUnitId(Neev_SplashActivity.admob_home_intertial);
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        MyApp.needToShow = false;
                                        if (HelperResizer.interstitialAd != null) {
                                            // The shared cached ad is reloaded only when it is
                                            // neither loaded nor already loading, so two requests
                                            // never overlap.
                                            if (!HelperResizer.interstitialAd.isLoaded() && !HelperResizer.interstitialAd.isLoading()) {
                                                HelperResizer.loadInterstitial(getApplicationContext());
                                            }
                                        }
                                        if (checkAllPermission()) {
                                            Intent i = new Intent(Neev_HomeActivity.this, Neev_LanguageActivity.class);
                                            startActivity(i);
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (HelperResizer.interstitialAd != null) {
                                            if (!HelperResizer.interstitialAd.isLoaded() && !HelperResizer.interstitialAd.isLoading()) {
                                                HelperResizer.loadInterstitial(getApplicationContext());
                                            }
                                        }
                                        if (checkAllPermission()) {
                                            Intent i = new Intent(Neev_HomeActivity.this, Neev_LanguageActivity.class);
                                            startActivity(i);
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        MyApp.needToShow = true;
                                        interstitialAd.show();
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                                interstitialAd.loadAd(ConsentSDK.getAdRequest(Neev_HomeActivity.this));
                            } else {
                                if (HelperResizer.interstitialAd != null) {
                                    if (!HelperResizer.interstitialAd.isLoaded() && !HelperResizer.interstitialAd.isLoading()) {
                                        HelperResizer.loadInterstitial(getApplicationContext());
                                    }
                                }

                                if (checkAllPermission()) {
                                    Intent i = new Intent(Neev_HomeActivity.this, Neev_LanguageActivity.class);
                                    startActivity(i);
                                }
                            }

                        } catch (Exception e) {
                            if (HelperResizer.interstitialAd != null) {
                                if (!HelperResizer.interstitialAd.isLoaded() && !HelperResizer.interstitialAd.isLoading()) {
                                    HelperResizer.loadInterstitial(getApplicationContext());
                                }
                            }
                            if (checkAllPermission()) {
                                Intent i = new Intent(Neev_HomeActivity.this, Neev_LanguageActivity.class);
                                startActivity(i);
                            }
                        }

                    }
                } else {
                    // Below API 23 the language screen opens with no settings, battery or
                    // permission gates.
                    startActivity(new Intent(Neev_HomeActivity.this, Neev_LanguageActivity.class));
                }


            }
        });

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(Neev_HomeActivity.this)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } else {
                        if (!checkOptimization()) {
                            return;
                        }

                        // Unlike the language button, the permission check comes before any ad
                        // here, so with a permission missing no ad is shown and only the request
                        // appears.
                        if (checkAllPermission()) {

                            try {

                                if (!Neev_SplashActivity.admob_home_intertial.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                                    MyApp.needToShow = true;

                                    HelperResizer.interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            MyApp.needToShow = false;
                                            HelperResizer.loadInterstitial(getApplicationContext());
                                            Intent i = new Intent(Neev_HomeActivity.this, Neev_CreateRingtone.class);
                                            startActivity(i);
                                        }
                                    });

                                    HelperResizer.interstitialAd.show();
                                } else if (!Neev_SplashActivity.admob_home_intertial.equalsIgnoreCase("11") && Neev_SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                                    final ProgressDialog progressDialog = new ProgressDialog(Neev_HomeActivity.this);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage("Showing Ads...");
                                    progressDialog.show();
                                    final InterstitialAd interstitialAd = new InterstitialAd(Neev_HomeActivity.this);
                                    interstitialAd.setAdUnitId(Neev_SplashActivity.admob_home_intertial);
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            MyApp.needToShow = false;
                                            if (HelperResizer.interstitialAd != null) {
                                                if (!HelperResizer.interstitialAd.isLoaded() && !HelperResizer.interstitialAd.isLoading()) {
                                                    HelperResizer.loadInterstitial(getApplicationContext());
                                                }
                                            }
                                            Intent i = new Intent(Neev_HomeActivity.this, Neev_CreateRingtone.class);
                                            startActivity(i);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (HelperResizer.interstitialAd != null) {
                                                if (!HelperResizer.interstitialAd.isLoaded() && !HelperResizer.interstitialAd.isLoading()) {
                                                    HelperResizer.loadInterstitial(getApplicationContext());
                                                }
                                            }
                                            Intent i = new Intent(Neev_HomeActivity.this, Neev_CreateRingtone.class);
                                            startActivity(i);
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            MyApp.needToShow = true;
                                            interstitialAd.show();
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                    interstitialAd.loadAd(ConsentSDK.getAdRequest(Neev_HomeActivity.this));
                                } else {
                                    // No ad for this tap: the cached ad is refilled if idle and
                                    // the create screen opens at once.
                                    if (HelperResizer.interstitialAd != null) {
                                        if (!HelperResizer.interstitialAd.isLoaded() && !HelperResizer.interstitialAd.isLoading()) {
                                            HelperResizer.loadInterstitial(getApplicationContext());
                                        }
                                    }
                                    Intent i = new Intent(Neev_HomeActivity.this, Neev_CreateRingtone.class);
                                    startActivity(i);
                                }

                            } catch (Exception e) {
                                if (HelperResizer.interstitialAd != null) {
                                    if (!HelperResizer.interstitialAd.isLoaded() && !HelperResizer.interstitialAd.isLoading()) {
                                        HelperResizer.loadInterstitial(getApplicationContext());
                                    }
                                }
                                Intent i = new Intent(Neev_HomeActivity.this, Neev_CreateRingtone.class);
                                startActivity(i);
                            }

                        }
                    }
                } else {
                    // Below API 23 the create screen opens with no settings, battery or permission
                    // gates.
                    startActivity(new Intent(Neev_HomeActivity.this, Neev_CreateRingtone.class));
                }


            }
        });

        btn_list = findViewById(R.id.btn_list);
        btn_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list button has the same debounce, write-settings, battery and permission
                // gates as the other two, but shows no ad.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(Neev_HomeActivity.this)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } else {
                        if (!checkOptimization()) {
                            return;
                        }

                        if (checkAllPermission()) {

                            openRingtoneList();

                        }
                    }
                } else {
                    openRingtoneList();
                }


            }
        });

        // The two switches that Call_Receiver reads: announce the caller's name, and flash on call.
        btn_call_by_name = findViewById(R.id.btn_call_by_name);
        btn_flash_not = findViewById(R.id.btn_flash_not);
        bindCallSwitch(btn_call_by_name, "b_call");
        bindCallSwitch(btn_flash_not, "b_f_call");

        // Always_On.attached is read to avoid starting the service twice. From API 26 on, it is
        // started with startForegroundService, which requires the service to call startForeground
        // soon after it starts.
        if (!Always_On.attached) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getBaseContext(), Always_On.class));
            } else {
                startService(new Intent(getBaseContext(), Always_On.class));
            }
        }
    }

    /**
     * Shows the stored value of a "Call_Name_Announce" switch, and flips and stores it on a tap.
     */
    private void bindCallSwitch(final ImageView button, final String key) {
        // Both switches share the "Call_Name_Announce" file, each under its own key. An absent key
        // counts as off.
        final SharedPreferences callPrefs = getSharedPreferences("Call_Name_Announce", Context.MODE_PRIVATE);
        button.setImageResource(callPrefs.getBoolean(key, false) ? R.drawable.btn_checkbox_checked : R.drawable.btn_checkbox_check);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is flipped from the stored value, not from the icon, so the icon
                // always follows what was saved. commit writes before the icon is updated.
                boolean on = !callPrefs.getBoolean(key, false);
                callPrefs.edit().putBoolean(key, on).commit();
                button.setImageResource(on ? R.drawable.btn_checkbox_checked : R.drawable.btn_checkbox_check);
            }
        });
    }

    private void openRingtoneList() {
        startActivity(new Intent(Neev_HomeActivity.this, Neev_MyRingtoneList.class));
    }

    /**
     * Returns true below API 23, when the power service is unavailable, or when the app is already
     * exempt from battery optimization. Otherwise it opens the system exemption request for this
     * package and returns false.
     */
    private boolean checkOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getApplicationContext().getPackageName();
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                i.setData(Uri.parse("package:" + getPackageName()));
                startActivity(i);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only if all six permissions are granted. If even one is missing, it asks for
     * all six with request code 1000 and returns false right away, before the user answers. The
     * caller therefore skips its action on this tap.
     */
    public boolean checkAllPermission() {
        if (ContextCompat.checkSelfPermission(Neev_HomeActivity.this, READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Neev_HomeActivity.this, WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Neev_HomeActivity.this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Neev_HomeActivity.this, CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Neev_HomeActivity.this, Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Neev_HomeActivity.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            ActivityCompat.requestPermissions(Neev_HomeActivity.this, permissions, 1000);

            return false;
        }
    }

    private void CreateDirectory() {
        // The folder is public Music/<app name>. mkdirs also creates any missing parent folders,
        // and the call is skipped when the folder already exists.
        appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + appName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the superclass pause, so attached is already false while the screen is
        // going to the background.
        attached = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        attached = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The native ad shown on this screen goes with it.
        if (lastNativeAd != null) {
            // The ad is destroyed and the static reference is cleared, so the next home screen
            // starts with no stale ad.
            lastNativeAd.destroy();
            lastNativeAd = null;
        }
        super.onDestroy();
    }

    /**
     * The ad container stays hidden until an ad arrives. Each child view is registered with the
     * native ad view, so populateNativeAdView can fill them through its getters.
     */
    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);

        flNativeAds.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        loadNativeAds();
    }

    /**
     * Fills the registered views from the ad. A missing icon or star rating is hidden with
     * INVISIBLE, which keeps its space in the layout so the rest of the ad does not shift.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Star rating is a Double that may be null; it is converted to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAds() {

        // Video in native ads starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        // The unit id is read from Neev_SplashActivity at load time, so it must be set before this
        // activity is created.
        adLoader = new AdLoader.Builder(this, Neev_SplashActivity.admob_home_native)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad only once the loader has finished loading.
                        if (!adLoader.isLoading()) {
                            lastNativeAd = unifiedNativeAd;
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(lastNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("BHKTNDTCH_MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                    }
                }).withNativeAdOptions(adOptions).build();

        // Load the Native ads.
        adLoader.loadAd(ConsentSDK.getAdRequest(Neev_HomeActivity.this));

    }

    /**
     * Builds a new exit interstitial with its own unit id and starts loading it. It runs in
     * onCreate and again after each close, so Back usually finds one ready.
     */
    private void loadInterstitial() {
        interstitialAdexit = new InterstitialAd(Neev_HomeActivity.this);
        interstitialAdexit.setAdUnitId(Neev_SplashActivity.admob_homeback_intertial);
        AdRequest adRequest = ConsentSDK.getAdRequest(Neev_HomeActivity.this);

        interstitialAdexit.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not finish this activity. It opens the
        // exit screen, after the ad if one is loaded, or at once if not.
        if (interstitialAdexit.isLoaded()) {
            MyApp.needToShow = true;
            interstitialAdexit.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MyApp.needToShow = false;
                    startActivity(new Intent(Neev_HomeActivity.this, Neev_ExitActivity.class));
                    // The shown ad cannot be reused, so a new one is built and loaded for the next
                    // Back press.
                    loadInterstitial();
                }
            });
            interstitialAdexit.show();
        } else {
            startActivity(new Intent(Neev_HomeActivity.this, Neev_ExitActivity.class));
        }
    }

}
