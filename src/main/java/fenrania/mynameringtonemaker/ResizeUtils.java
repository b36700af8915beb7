/*
 * Static helpers that scale sizes given for a 1080×1920 design to the device's pixel size and set
 * them on a view as new LayoutParams, replacing its old ones. Width scales by widthPixels/1080 and
 * height by heightPixels/1920. Multiplying before dividing keeps precision, and the integer result
 * is truncated. For example, a width of 540 on a 720-pixel-wide screen gives 540*720/1080 = 360.
 * The last two methods store and read ints in the private "sp" preferences file.
 */
package fenrania.mynameringtonemaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ResizeUtils
{

	/**
	 * The top margin scales with height like the view's height does. The other margins are set to
	 * 0.
	 */
	public static void SetUILinear(Context context, View v, int width,
			int height, int topmargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width * (context.getResources().getDisplayMetrics().widthPixels)
						/ 1080, height
						* (context.getResources().getDisplayMetrics().heightPixels)
						/ 1920);
		params.setMargins(
				0,
				topmargin
						* (context.getResources().getDisplayMetrics().heightPixels)
						/ 1920, 0, 0);
		v.setLayoutParams(params);

	}
	
	public static void SetUIRelative(Context context, View v, int width,
			int height) {

		v.setLayoutParams(new RelativeLayout.LayoutParams(width
				* (context.getResources().getDisplayMetrics().widthPixels)
				/ 1080, height
				* (context.getResources().getDisplayMetrics().heightPixels)
				/ 1920));
	}

	public static void SetUILinear(Context context, View v, int width,
			int height) {

		v.setLayoutParams(new LinearLayout.LayoutParams(width
				* (context.getResources().getDisplayMetrics().widthPixels)
				/ 1080, height
				* (context.getResources().getDisplayMetrics().heightPixels)
				/ 1920));
	}

	/**
	 * Both sizes scale by the width ratio, so the aspect ratio is kept. For example, 300×300 on a
	 * 720×1600 screen becomes 200×200, not 200×250.
	 */
	public static void SetUILinearVivo(Context context, View v, int width,
			int height) {

		v.setLayoutParams(new LinearLayout.LayoutParams(width
				* (context.getResources().getDisplayMetrics().widthPixels)
				/ 1080, height
				* (context.getResources().getDisplayMetrics().widthPixels)
				/ 1080));
	}

	public static void SetUIRelativeVivo(Context context, View v, int width,
			int height) {

		v.setLayoutParams(new RelativeLayout.LayoutParams(width
				* (context.getResources().getDisplayMetrics().widthPixels)
				/ 1080, height
				* (context.getResources().getDisplayMetrics().widthPixels)
				/ 1080));
	}

	public static void SetUIRelativeTopMargin(Context context, View v,
                                              int width, int height, int topMargin) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width * (context.getResources().getDisplayMetrics().widthPixels)
						/ 1080, height
						* (context.getResources().getDisplayMetrics().heightPixels)
						/ 1920);
		// Only the top margin is set, scaled by the height ratio.
		params.topMargin = topMargin
				* (context.getResources().getDisplayMetrics().heightPixels)
				/ 1920;
		v.setLayoutParams(params);
	}

	public static boolean save_INT(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences("sp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		// commit() writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public static int get_INT(Context context, String key,
			int defaultReturnValue) {
		SharedPreferences sp = context.getSharedPreferences("sp",
				Context.MODE_PRIVATE);
		// Returns defaultReturnValue when the key has never been saved.
		return sp.getInt(key, defaultReturnValue);
	}

}
