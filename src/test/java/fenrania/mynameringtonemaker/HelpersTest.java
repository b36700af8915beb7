/*
 * Checks three helpers against fixed inputs. ResizeUtils turns design-size pixels into layout
 * params on the configured screen, and it also saves and reads ints in SharedPreferences.
 * Neev_ContentUtill reads values from a cursor row. The size cases reuse one View, and each helper
 * call replaces its layout params with the type that helper is expected to install.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fenrania.mynameringtonemaker.Utils.Neev_ContentUtill;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void designSizesScaleToA720x1280Screen() {
        View view = new View(context);
        // The asserted numbers fit a 1080 by 1920 design scaled to 720 by 1280: width 300 ×
        // 720/1080 = 200, height 960 × 1280/1920 = 640, top margin 192 × 1280/1920 = 128.
        ResizeUtils.SetUILinear(context, view, 300, 960, 192);
        LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertEquals(200, linear.width);
        assertEquals(640, linear.height);
        assertEquals(128, linear.topMargin);

        // the Vivo forms scale both sides by the width
        ResizeUtils.SetUIRelativeVivo(context, view, 300, 960);
        RelativeLayout.LayoutParams relative = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(200, relative.width);
        assertEquals(640, relative.height);
        // Scaling by the width turns the height 270 into 270 × 720/1080 = 180.
        ResizeUtils.SetUILinearVivo(context, view, 540, 270);
        assertEquals(180, view.getLayoutParams().height);
        // a top margin follows the height, as the view's height does
        ResizeUtils.SetUIRelativeTopMargin(context, view, 300, 960, 192);
        assertEquals(128, ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin);
    }

    @Test
    public void intsAreSavedAndReadInSp() {
        // Before any save the given default 7 comes back; after the save the value is also read
        // straight from the preferences file named sp, under the same key.
        assertEquals(7, ResizeUtils.get_INT(context, "count", 7));
        assertTrue(ResizeUtils.save_INT(context, "count", 42));
        assertEquals(42, ResizeUtils.get_INT(context, "count", 7));
        assertEquals(42, context.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("count", 0));
    }

    @Test
    public void cursorValuesAreReadByColumnName() {
        // Row one holds 65000 ms = 1 min 5 s, shown as 01:05; row two holds 3725000 ms = 1 h 2 min
        // 5 s, shown as 1:02:05, with hours unpadded and minutes padded.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "duration"});
        cursor.addRow(new Object[]{12L, 65000});
        cursor.addRow(new Object[]{13L, 3725000});
        cursor.moveToFirst();
        // getLong takes no column name yet returns the _id value 12 as a string.
        assertEquals("12", Neev_ContentUtill.getLong(cursor));
        assertEquals(65000, Neev_ContentUtill.getInt(cursor, "duration"));
        assertEquals("01:05", Neev_ContentUtill.getTime(cursor, "duration"));
        cursor.moveToNext();
        assertEquals("1:02:05", Neev_ContentUtill.getTime(cursor, "duration"));
    }
}
