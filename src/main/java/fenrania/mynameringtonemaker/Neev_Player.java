/*
 * Opens with a banner and at once plays the file whose path is the "audiourl" extra, showing the
 * file's name in the title. The play button then pauses or resumes, and showState keeps its label
 * in step with the player. One MediaPlayer is created in onCreate, used by the click handler and
 * released in onDestroy. If the file cannot be set up, a toast is shown and the play button is
 * disabled, so the handler is never reached with an unprepared player.
 */
package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Plays the ringtone file whose path is the "audiourl" extra, with a play/pause and a back
 * control and a banner.
 */
public class Neev_Player extends Activity {
    MediaPlayer mediaPlayer;
    Button btn_play;

    /**
     * loadBanner reads the unit through this method, so a subclass can override it to use its own
     * banner unit.
     */
    protected String bannerId() {
        return Neev_SplashActivity.admob_banner_PlayerActivity_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_act_player);
        loadBanner();

        String path = getIntent().getStringExtra("audiourl");
        ((TextView) findViewById(R.id.txt_name)).setText(new File(path).getName());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_play = findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is refreshed after every toggle, so it names the action the next tap
                // will take.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                showState();
            }
        });

        mediaPlayer = new MediaPlayer();
        // A failure in either setDataSource or prepare lands in the catch, and disabling the
        // button keeps taps away from a player that was never prepared.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            showState();
        } catch (Exception e) {
            Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
            btn_play.setEnabled(false);
        }
    }

    void showState() {
        btn_play.setText(mediaPlayer.isPlaying() ? "Pause" : "Play");
    }

    private void loadBanner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(bannerId());
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(adView);
        // The adaptive banner width is given in dp: the pixel width divided by density, so 1080 px
        // at density 3 gives 360.
        int adWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    @Override
    protected void onDestroy() {
        // This frees the player's native resources, and mediaPlayer must not be used after it.
        mediaPlayer.release();
        super.onDestroy();
    }
}
