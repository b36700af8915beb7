package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen helpers shared by the activities. Sizes and margins are given in pixels of a 1080x1920
 * design and scaled to width and height, which each screen sets from its display metrics. With
 * sameRatio true both sides follow the width, so the shape is kept on any screen.
 */
public class Help {
    /** Taps on the same screen closer together than this many milliseconds are ignored. */
    public static final int Const = 1000;
    public static int width = 1080, height = 1920;

    public static void FS(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setSize(View view, int w, int h, boolean sameRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width * w / 1080;
        params.height = sameRatio ? width * h / 1080 : height * h / 1920;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom, boolean sameRatio) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int vertical = sameRatio ? width : height;
        int verticalDesign = sameRatio ? 1080 : 1920;
        params.setMargins(width * left / 1080, vertical * top / verticalDesign,
                width * right / 1080, vertical * bottom / verticalDesign);
        view.setLayoutParams(params);
    }
}
