package app.ads;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeUtil {
    public static String formatTime(long time) {
        // Only minutes and seconds are shown, so durations of an hour or more wrap around. The
        // format uses UTC, so the zone's offset does not shift the minutes, and a new formatter
        // per call.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        return format.format(date);
    }
}
