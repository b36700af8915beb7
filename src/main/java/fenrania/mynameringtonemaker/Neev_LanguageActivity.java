/*
 * Language-picker screen that runs fullscreen, loads an adaptive banner ad and shows a fixed list
 * of eight languages in a RecyclerView through Neev_LanguageRecycleAdapter. add_language_data
 * fills the static lists of display names and locale codes in matching order, pairs them by index
 * with selection flags, and builds lngDataList, which is handed to the adapter. The back button,
 * system back and callback() all just finish the screen. add_language_data reads
 * Neev_HomeActivity.shareprefkey, so that field must be set before this screen opens.
 */
package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import fenrania.mynameringtonemaker.model.Neev_LanguageData;
import fenrania.mynameringtonemaker.model.Neev_LanguageRecycleAdapter;

public class Neev_LanguageActivity extends Activity {

    /**
     * Parallel lists: entry i of lng, lng_code and lng_set describe the same language, so they
     * must be filled in the same order.
     */
    public static ArrayList<String> lng = new ArrayList<>();
    public static ArrayList<String> lng_code = new ArrayList<>();
    public static ArrayList<Boolean> lng_set = new ArrayList<>();
    public static SharedPreferences shareprefkey;
    /**
     * Rebuilt as a new list on every add_language_data call, so the adapter gets the latest
     * entries only if it is created after that call.
     */
    public static ArrayList<Neev_LanguageData> lngDataList;
    static Neev_LanguageRecycleAdapter mAdapter;
    public Typeface font;
    RecyclerView myRecycleView;
    TextView title;

    ImageView btn_back;
    /**
     * Time of the last accepted back tap, from SystemClock.elapsedRealtime, in milliseconds.
     */
    private long mLastClickTime = 0;

    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.neev_act_language);

        loadBanner();

        font = Typeface.createFromAsset(getApplicationContext().getAssets(), "HelveticaRoundedLTStd-BdCn_0.otf");
        title = findViewById(R.id.title);
        title.setTypeface(font);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer than Help.Const ms to the last accepted one are ignored. For
                // example, a tap at 10 000 ms and another at 10 000 + Help.Const − 1 ms: the
                // second one returns here.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });
        myRecycleView = findViewById(R.id.recycler_view1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Neev_LanguageActivity.this);
        myRecycleView.setLayoutManager(mLayoutManager);
        // Must run before the adapter is built, because the adapter is given lngDataList.
        add_language_data();
        mAdapter = new Neev_LanguageRecycleAdapter(Neev_LanguageActivity.this, lngDataList);
        myRecycleView.setAdapter(mAdapter);
    }

    public void callback() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Fills the language names, codes and selection flags for the list
    public static void add_language_data() {
        lng.clear();
        lng.add("US");
        lng.add("CANADA_FRENCH");
        lng.add("Germany");
        lng.add("Japanese");
        lng.add("Korean ");
        lng.add("Polish");
        lng.add("Spanish ");
        lng.add("Swedish");

        lng_code.clear();

        lng_code.add("en_US");
        lng_code.add("fr_CA");
        lng_code.add("de_DE");
        lng_code.add("ja_JP");
        lng_code.add("ko_KR");
        lng_code.add("pl_PL");
        lng_code.add("es_ES");
        lng_code.add("sv_SE");

        // Logs the stored "Key" int, or 0 if it was never saved.
        Log.e("", "==Key " + Neev_HomeActivity.shareprefkey.getInt("Key", 0));
        for (int i = 0; i < lng.size(); i++) {
            lng_set.add(false);
        }
        lngDataList = new ArrayList<>();
        // Pairs by index. For example, i = 1 gives name "CANADA_FRENCH", code "fr_CA" and the flag
        // at lng_set[1].
        for (int i = 0; i < lng.size(); i++) {
            lngDataList.add(new Neev_LanguageData(lng.get(i), lng_set.get(i), lng_code.get(i)));
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The banner and the static adapter, which holds this screen, go with it.
        adView.destroy();
        mAdapter = null;
        super.onDestroy();
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);

        // Ad unit id comes from a static field on Neev_SplashActivity.
        adView.setAdUnitId(Neev_SplashActivity.admob_banner_LanguageActivity_id);
        adContainerView.addView(adView);
        // The ad size is set before loadAd, as AdView requires.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The request is built by ConsentSDK for this activity.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to dp. For example, 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                Neev_LanguageActivity.this, adWidth);
    }
}
