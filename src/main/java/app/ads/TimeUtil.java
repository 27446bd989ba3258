package app.ads;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtil {
    public static String formatTime(long time) {
        // Only minutes and seconds are shown, so durations of an hour or more wrap around. The
        // format uses the default time zone and a new formatter per call.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        Date date = new Date(time);
        return format.format(date);
    }
}
