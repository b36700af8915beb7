/*
 * Exit screen that shows an animation, swaps in a five-star rating panel after 2600 ms, and then
 * lets the user rate the app, decline, or quit. The star listeners call PressClick, which writes
 * the shared fields R_or_Not and RatePriority; the rate-now listener reads those fields to choose
 * between opening the store page and showing a toast. The star, button and layout views are looked
 * up in onCreate before any listener can fire.
 */
package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

public class Neev_ExitActivity extends Activity {
    ImageView exit;
    LinearLayout btm;
    /**
     * R_or_Not stays 0 until any star is tapped and is then 1. RatePriority holds the last value a
     * star tap passed in. The rate-now listener reads both.
     */
    int unpressStarRes = R.drawable.star_unpress, pressStarRes = R.drawable.star_press, R_or_Not = 0, RatePriority;
    ImageView star1, star2, star3, star4, star5;
    private boolean isFirstDone = false;

    /**
     * Sets the five star images in order and records that a rating was chosen. For example,
     * star3's tap passes press, press, press, unpress, unpress, so the first three stars light up.
     */
    public void PressClick(int star1Res, int star2Res, int star3Res, int star4Res, int star5Res, int rateForPlayPriority) {
        R_or_Not = 1;
        RatePriority = rateForPlayPriority;
        star1.setImageResource(star1Res);
        star2.setImageResource(star2Res);
        star3.setImageResource(star3Res);
        star4.setImageResource(star4Res);
        star5.setImageResource(star5Res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.neev_exit_activity);

        // Help.width and Help.height are filled from the display metrics before the Help.setMargin
        // calls below run.
        Help.FS(this);
        Help.width = getResources().getDisplayMetrics().widthPixels;

        Help.height = getResources().getDisplayMetrics().heightPixels;

        // init must run before ReSize and before the listener below, because both use the exit
        // view that init assigns.
        init();
        ReSize();

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and the ones below it in the task;
                // System.exit then ends the process.
                finishAffinity();
                try {
                    System.exit(0);
                } catch (Exception e) {
                }

            }
        });

        // These views are final because the anonymous listeners and the delayed Runnable below
        // refer to them.
        final LinearLayout popuplay = findViewById(R.id.popuplay);
        final ImageView notnow = findViewById(R.id.notnow);
        final ImageView ratenow = findViewById(R.id.ratenow);
        final ImageView mygif = findViewById(R.id.mygif);
        btm = findViewById(R.id.btm);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);

        ResizeUtils.SetUILinearVivo(this, popuplay, 908, 808);
        ResizeUtils.SetUILinear(this, notnow, 300, 110);
        ResizeUtils.SetUILinear(this, ratenow, 300, 110);
        ResizeUtils.SetUILinear(this, star1, 82, 78);
        ResizeUtils.SetUILinear(this, star2, 82, 78);
        ResizeUtils.SetUILinear(this, star3, 82, 78);
        ResizeUtils.SetUILinear(this, star4, 82, 78);
        ResizeUtils.SetUILinear(this, star5, 82, 78);
        Help.setMargin(ratenow, 0, 0, 30, 0,true);
        Help.setMargin(notnow, 30, 0, 0, 0,true);
        Help.setMargin(btm, 0, 0, 0, 0,false);
        Help.setMargin(popuplay, 0, 100, 0, 30,true);

        Help.setMargin(popuplay, 100, 100, 0, 0,false);
        Help.setMargin(ratenow, 0, 0, 20, 10,false);
        Help.setMargin(notnow, 0, 0, 20, 10,false);
        ResizeUtils.SetUILinear(this, findViewById(R.id.starlayout), 494, 115);
        popuplay.setGravity(Gravity.CENTER);
        // Glide loads the raterate drawable into mygif, which shows until the delayed swap below
        // hides it.
        Glide.with(this).load(R.drawable.raterate).into(mygif);

        // Swap the animation for the rating panel once it has played
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mygif.setVisibility(View.GONE);
                View myview = findViewById(R.id.linear_rate);
                myview.setVisibility(View.VISIBLE);
            }
        }, 2600);

        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();

            }
        });
        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating is only acted on after a star tap has set R_or_Not to 1; otherwise the
                // user is asked to pick a rating first.
                if (R_or_Not == 1) {
                    if (RatePriority == 1) {
                        try {
                            // The market: URI targets the Play Store app. If no activity can
                            // handle it, startActivity throws, and the catch opens the same
                            // listing as a web URL instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    } else {
                        Toast.makeText(Neev_ExitActivity.this, "Thank you for your Feedback !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Neev_ExitActivity.this, "Please choose proper rating before rate now", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each star n passes the pressed image for stars 1 to n, the unpressed image for the rest,
        // and 1 as the rate priority.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PressClick(pressStarRes, unpressStarRes, unpressStarRes, unpressStarRes, unpressStarRes, 1);

            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PressClick(pressStarRes, pressStarRes, unpressStarRes, unpressStarRes, unpressStarRes, 1);

            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PressClick(pressStarRes, pressStarRes, pressStarRes, unpressStarRes, unpressStarRes, 1);

            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PressClick(pressStarRes, pressStarRes, pressStarRes, pressStarRes, unpressStarRes, 1);

            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PressClick(pressStarRes, pressStarRes, pressStarRes, pressStarRes, pressStarRes, 1);

            }
        });
    }

    private void init()
    {
        exit = findViewById(R.id.exit_logo);
    }

    private void ReSize()
    {
        // Hides the status bar and keeps the screen awake while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // HelperResizer's screen size is set before setSize and setMargin size and place the exit
        // image.
        HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = getResources().getDisplayMetrics().heightPixels;
        HelperResizer.setSize(exit,550,120, false);
        HelperResizer.setMargin(exit,0,0,0,35);
    }

}
