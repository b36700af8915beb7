/*
 * Runs the splash screen and decides how to leave it. It first loads ad settings cached in the
 * private "bdcPref" preferences into the public static fields, so other code can read them through
 * the class. When online, it fetches a text of '#'-separated "key$value" entries with OkHttp,
 * overwrites the matching fields and writes them all back to the cache. Every outcome of the fetch
 * ends in next() on the UI thread, which may show the consent form and then calls goToMain().
 * goToMain() either waits for an app-open ad through a countdown or loads an interstitial, and
 * each of these routes ends by starting Neev_HomeActivity and finishing.
 */
package fenrania.mynameringtonemaker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Neev_SplashActivity extends AppCompatActivity {
	Context context;
	ImageView logo, text, gif;
	/**
	 * Seconds left on the countdown from createTimer, rounded up on each tick; set to 0 when the
	 * countdown starts or finishes.
	 */
	private long secondsRemaining;
	/**
	 * Where the ad settings text is fetched from.
	 */
	public static String config_url = "https://ads-config.example/ringtone-config.txt";
	/**
	 * These defaults are replaced in getOnlineIds by cached or fetched values before this class
	 * reads them.
	 */
	public static String isShowInterestialSplash = "0", ads_loading_flg = "1", admob_banner_CreateRingtone_id = "11", admob_banner_LanguageActivity_id = "11", admob_banner_MyRingtoneList_id = "11", admob_banner_PlayerActivity_id = "11", admob_banner_Player2Activity_id = "11", admob_home_intertial = "11", fullscreen_preload = "11", admob_alloption_intertial = "11", admob_home_native = "11", admob_native_SecondActivity_id = "11", admob_native_CallByName_id = "11", admob_native_FlashNotActivity_id = "11", appopen = "11", pubid = "11", admob_homeback_intertial = "11";
	public static int checkAds;
	/**
	 * Opened in getOnlineIds and kept as fields because the network callback uses the same editor
	 * later to save the fetched values.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor myEdit;
	InterstitialAd interstitialAd;
	/**
	 * Built again on each call to next(), using the pubid current at that moment.
	 */
	private ConsentSDK consentSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neev_splash_activity);
		checkAds = 1;
		Help.FS(this);
		Help.width = getResources().getDisplayMetrics().widthPixels;
		Help.height = getResources().getDisplayMetrics().heightPixels;
		init();
		// Must come after init(), because it resizes the views that init() looks up.
		ReSize();
		Glide.with(this).load(R.drawable.loading).into(gif);
		Help.setSize(gif, 300, 300, false);
		// Called last: it starts the chain that eventually leaves this screen.
		getOnlineIds();
	}

	private void init() {
		logo = findViewById(R.id.logo);
		text = findViewById(R.id.txt);
		gif = findViewById(R.id.gif);
	}

	private void ReSize() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
		HelperResizer.height = getResources().getDisplayMetrics().heightPixels;

		HelperResizer.setSize(logo, 942, 758, false);
		HelperResizer.setSize(text, 747, 94, false);
		HelperResizer.setSize(gif, 300, 300, false);
	}

	private void getOnlineIds() {
		// The cache is read before any network check, so a run that is offline or fails to fetch
		// still uses the last saved values. A key never saved falls back to "11".
		sharedPreferences = getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
		myEdit = sharedPreferences.edit();

		isShowInterestialSplash = sharedPreferences.getString("isShowInterestialSplash", "11");
		ads_loading_flg = sharedPreferences.getString("ads_loading_flg", "11");
		admob_banner_CreateRingtone_id = sharedPreferences.getString("admob_banner_CreateRingtone_id", "11");
		admob_banner_LanguageActivity_id = sharedPreferences.getString("admob_banner_LanguageActivity_id", "11");
		admob_banner_MyRingtoneList_id = sharedPreferences.getString("admob_banner_MyRingtoneList_id", "11");
		admob_banner_PlayerActivity_id = sharedPreferences.getString("admob_banner_PlayerActivity_id", "11");
		admob_banner_Player2Activity_id = sharedPreferences.getString("admob_banner_Player2Activity_id", "11");
		admob_home_intertial = sharedPreferences.getString("admob_home_intertial", "11");
		admob_homeback_intertial = sharedPreferences.getString("admob_homeback_intertial", "11");
		fullscreen_preload = sharedPreferences.getString("fullscreen_preload", "11");
		admob_alloption_intertial = sharedPreferences.getString("admob_alloption_intertial", "11");
		admob_home_native = sharedPreferences.getString("admob_home_native", "11");
		admob_native_SecondActivity_id = sharedPreferences.getString("admob_native_SecondActivity_id", "11");
		admob_native_CallByName_id = sharedPreferences.getString("admob_native_CallByName_id", "11");
		admob_native_FlashNotActivity_id = sharedPreferences.getString("admob_native_FlashNotActivity_id", "11");
		appopen = sharedPreferences.getString("appopen", "11");
		pubid = sharedPreferences.getString("pubid", "11");

		// When offline, the fetch is skipped and the cached values stand.
		if (isNetworkAvailable()) {
			try {
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
						.url(config_url)
						.build();

				// enqueue runs the callbacks on an OkHttp background thread, which is why both of
				// them return to the UI thread before calling next().
				client.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						Neev_SplashActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								next();
							}
						});
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if (!response.isSuccessful()) {
							// OkHttp only logs what onResponse throws, so a failed reply goes
							// through onFailure to move on. Its body is closed unread.
							response.close();
							onFailure(call, new IOException("Unexpected code " + response));
							return;
						}
						// Prints each response header as "Name: value" to standard output.
						Headers responseHeaders = response.headers();
						for (int i = 0, size = responseHeaders.size(); i < size; i++) {
							System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
						}
						// trim() removes whitespace around the whole body, such as a trailing
						// newline, so the last value does not carry it.
						String resp = response.body().string().trim();
						// Entries are separated by '#', each one as "key$value"
						String[] response2 = resp.split("#");

						for (int i = 0; i < response2.length; i++) {
							// The '$' is escaped because split takes a regex, where a bare $ would
							// match only the end of the text. For example,
							// "#pubid$abc#appopen$xyz" gives "", "pubid$abc" and "appopen$xyz",
							// and "pubid$abc" then gives ["pubid", "abc"].
							String[] response3 = response2[i].split("\\$");
							// Unknown keys are ignored. If a key repeats, the last entry wins. A
							// key missing from the reply, or with nothing after its '$', keeps its
							// cached value.
							if (response3.length < 2) {
								continue;
							}
							// Only the key is trimmed here. Each case splits the entry again and
							// keeps piece 1, so a value that itself contains '$' is cut there:
							// "pubid$a$b" stores "a".
							switch (response3[0].trim()) {
								case "isShowInterestialSplash":
									isShowInterestialSplash = response2[i].split("\\$")[1].trim();
									break;
								case "ads_loading_flg":
									ads_loading_flg = response2[i].split("\\$")[1].trim();
									break;
								case "admob_banner_CreateRingtone_id":
									admob_banner_CreateRingtone_id = response2[i].split("\\$")[1].trim();
									break;
								case "admob_banner_LanguageActivity_id":
									admob_banner_LanguageActivity_id = response2[i].split("\\$")[1].trim();
									break;
								case "admob_banner_MyRingtoneList_id":
									admob_banner_MyRingtoneList_id = response2[i].split("\\$")[1].trim();
									break;
								case "admob_banner_PlayerActivity_id":
									admob_banner_PlayerActivity_id = response2[i].split("\\$")[1].trim();
									break;
								case "admob_banner_Player2Activity_id":
									admob_banner_Player2Activity_id = response2[i].split("\\$")[1].trim();
									break;
								case "admob_home_intertial":
									admob_home_intertial = response2[i].split("\\$")[1].trim();
									break;
								case "admob_homeback_intertial":
									admob_homeback_intertial = response2[i].split("\\$")[1].trim();
									break;
								case "fullscreen_preload":
									fullscreen_preload = response2[i].split("\\$")[1].trim();
									break;
								case "admob_alloption_intertial":
									admob_alloption_intertial = response2[i].split("\\$")[1].trim();
									break;
								case "admob_home_native":
									admob_home_native = response2[i].split("\\$")[1].trim();
									break;
								case "admob_native_SecondActivity_id":
									admob_native_SecondActivity_id = response2[i].split("\\$")[1].trim();
									break;
								case "admob_native_CallByName_id":
									admob_native_CallByName_id = response2[i].split("\\$")[1].trim();
									break;
								case "admob_native_FlashNotActivity_id":
									admob_native_FlashNotActivity_id = response2[i].split("\\$")[1].trim();
									break;
								case "appopen":
									appopen = response2[i].split("\\$")[1].trim();
									break;
								case "pubid":
									pubid = response2[i].split("\\$")[1].trim();
									break;

							}
						}
						// Every field is written back, including those the reply did not change,
						// so the cache always holds the full current set.
						myEdit.putString("isShowInterestialSplash", isShowInterestialSplash);
						myEdit.putString("ads_loading_flg", ads_loading_flg);
						myEdit.putString("admob_banner_CreateRingtone_id", admob_banner_CreateRingtone_id);
						myEdit.putString("admob_banner_LanguageActivity_id", admob_banner_LanguageActivity_id);
						myEdit.putString("admob_banner_MyRingtoneList_id", admob_banner_MyRingtoneList_id);
						myEdit.putString("admob_banner_PlayerActivity_id", admob_banner_PlayerActivity_id);
						myEdit.putString("admob_banner_Player2Activity_id", admob_banner_Player2Activity_id);
						myEdit.putString("admob_home_intertial", admob_home_intertial);
						myEdit.putString("admob_homeback_intertial", admob_homeback_intertial);
						myEdit.putString("fullscreen_preload", fullscreen_preload);
						myEdit.putString("admob_alloption_intertial", admob_alloption_intertial);
						myEdit.putString("admob_home_native", admob_home_native);
						myEdit.putString("admob_native_SecondActivity_id", admob_native_SecondActivity_id);
						myEdit.putString("admob_native_CallByName_id", admob_native_CallByName_id);
						myEdit.putString("admob_native_FlashNotActivity_id", admob_native_FlashNotActivity_id);
						myEdit.putString("appopen", appopen);
						Log.e("TAG", "appopen: " + appopen);
						myEdit.putString("pubid", pubid);
						// commit() blocks until the values are saved. That is done here, on the
						// background thread, before control goes back to the UI thread.
						myEdit.commit();

						Neev_SplashActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								next();
							}
						});
					}
				});
			} catch (Exception e) {
				next();
			}
		} else {
			next();
		}
	}

	/**
	 * Called once, on the UI thread, after the settings have been loaded or fetched.
	 */
	void next() {

		// Built here rather than in onCreate, so it gets the pubid that getOnlineIds has just
		// loaded or fetched.
		initConsentSDK(getApplicationContext());
		// The form is skipped if consent was already recorded, if the device is offline, or if the
		// user is outside the EEA. Short-circuiting means the location check runs only when online
		// and not yet recorded.
		if (isConsentDone() || !isNetworkAvailable() || !ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
			goToMain();
		} else {
			consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
				@Override
				public void onResult(boolean hasConsent) {
					// The flag is stored whatever hasConsent is, so the form is not offered again
					// on later launches.
					setPref();
					ConsentSDK.Builder.dialog.dismiss();
					goToMain();
				}
			});
		}
	}

	/**
	 * Only "0", in any case, selects the app-open route. Any other value, including the "11"
	 * fallback, selects the interstitial.
	 */
	public void goToMain() {
		if (isShowInterestialSplash.equalsIgnoreCase("0")) {
			secondsRemaining = 0;
			// A load is started only when no app-open ad is ready yet, so an ad already loaded is
			// reused.
			if (!((MyApp) getApplication()).appOpenAdManager.isAdAvailable()) {
				((MyApp) getApplication()).appOpenAdManager.loadAd(this);
			}
			// Allows up to 300 seconds, ticking every second, for the app-open ad to load or fail.
			createTimer(300);
		} else {
			loadInterstitial();
		}
	}

	/**
	 * On each tick, the checks run in order: offline, ad failed to load, ad ready. If none
	 * applies, it keeps ticking. For seconds = 300, a first tick near 299990 ms left gives 299 + 1
	 * = 300, which is not below 300, so nothing happens. About a second later, 298990 gives 299,
	 * and from then on the checks apply.
	 */
	private void createTimer(final long seconds) {
		new CountDownTimer(seconds * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				secondsRemaining = ((millisUntilFinished / 1000) + 1);
				if (secondsRemaining < seconds && !isNetworkAvailable()) {
					MyApp.needToShow = false;
					HelperResizer.loadInterstitial(getApplicationContext());
					Intent i = new Intent(Neev_SplashActivity.this, Neev_HomeActivity.class);
					startActivity(i);
					finish();
					// cancel() stops further ticks, so the home screen is not started again on the
					// next tick.
					cancel();
					return;
				} else if (secondsRemaining < seconds && ((MyApp) getApplication()).appOpenAdManager.isFaildLoadingAd()) {
					MyApp.needToShow = false;
					HelperResizer.loadInterstitial(getApplicationContext());
					Intent i = new Intent(Neev_SplashActivity.this, Neev_HomeActivity.class);
					startActivity(i);
					finish();
					cancel();
					return;
				} else if (secondsRemaining < seconds && ((MyApp) getApplication()).appOpenAdManager.isAdAvailable()) {
					Application application = getApplication();
					// If the application object is not MyApp, the ad cannot be shown, so it goes
					// straight home.
					if (!(application instanceof MyApp)) {
						MyApp.needToShow = false;
						HelperResizer.loadInterstitial(getApplicationContext());
						Intent i = new Intent(Neev_SplashActivity.this, Neev_HomeActivity.class);
						startActivity(i);
						finish();
						cancel();
						return;

					}
					((MyApp) application)
							.showAdIfAvailable(
									Neev_SplashActivity.this,
									new MyApp.OnShowAdCompleteListener() {
										@Override
										public void onShowAdComplete() {
											MyApp.needToShow = false;
											HelperResizer.loadInterstitial(getApplicationContext());
											Intent i = new Intent(Neev_SplashActivity.this, Neev_HomeActivity.class);
											startActivity(i);
											finish();
										}
									});
					// Ticks stop once the ad is asked for. The home screen is then started only
					// from the listener, after the ad completes.
					cancel();
				}
			}

			@Override
			public void onFinish() {
				secondsRemaining = 0;

				Application application = getApplication();
				if (!(application instanceof MyApp)) {
					MyApp.needToShow = false;
					HelperResizer.loadInterstitial(getApplicationContext());
					Intent i = new Intent(Neev_SplashActivity.this, Neev_HomeActivity.class);
					startActivity(i);
					finish();
					return;

				}
				((MyApp) application)
						.showAdIfAvailable(
								Neev_SplashActivity.this,
								new MyApp.OnShowAdCompleteListener() {
									@Override
									public void onShowAdComplete() {
										MyApp.needToShow = false;
										HelperResizer.loadInterstitial(getApplicationContext());
										Intent i = new Intent(Neev_SplashActivity.this, Neev_HomeActivity.class);
										startActivity(i);
										finish();
									}
								});
			}
		}.start();
	}

	/**
	 * True only if there is an active network and it reports itself connected. With no active
	 * network, getActiveNetworkInfo() returns null, which gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Uses this activity and the current pubid, with "CUSTOM_TAG" for the library's log lines.
	 */
	private void initConsentSDK(final Context context) {
		consentSDK = new ConsentSDK.Builder(this)
				.addCustomLogTag("CUSTOM_TAG")
				.addPublisherId(pubid)
				.build();
	}

	/**
	 * Stores "isDone" in the separate "consentpreff" file that isConsentDone reads.
	 */
	void setPref() {
		SharedPreferences settings = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isDone", true);
		editor.apply();
	}

	/**
	 * Defaults to false, so on a first launch next() goes on to the online and EEA checks.
	 */
	boolean isConsentDone() {
		SharedPreferences settings = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
		return settings.getBoolean("isDone", false);
	}

	/**
	 * The ad unit comes from admob_home_intertial, and the ad is shown as soon as it loads.
	 * Whether it is closed or fails to load, the app goes home. needToShow is set to true only in
	 * the path where the ad is shown.
	 */
	private void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(admob_home_intertial);
		AdListener listener = new AdListener() {
			@Override
			public void onAdClosed() {
				MyApp.needToShow = false;
				HelperResizer.loadInterstitial(getApplicationContext());
				Intent i = new Intent(Neev_SplashActivity.this, Neev_HomeActivity.class);
				startActivity(i);
				finish();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				MyApp.needToShow = false;
				HelperResizer.loadInterstitial(getApplicationContext());
				Intent i = new Intent(Neev_SplashActivity.this, Neev_HomeActivity.class);
				startActivity(i);
				finish();
			}

			@Override
			public void onAdLoaded() {
				MyApp.needToShow = true;
				interstitialAd.show();
			}
		};
		interstitialAd.setAdListener(listener);
		// The request is built by ConsentSDK.getAdRequest rather than by a plain AdRequest
		// builder.
		interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
	}
}
