package fenrania.mynameringtonemaker.Utils;

import java.util.Locale;

public class Neev_TimeUtils
{
    /**
     * Milliseconds as a clock reading: 65000 gives "01:05", and an hour or more adds the hours,
     * 3725000 giving "1:02:05".
     */
    public static String toFormattedTime(int millis)
    {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
