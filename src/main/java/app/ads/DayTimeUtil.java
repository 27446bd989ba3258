/*
 * Decides whether two epoch-millisecond timestamps fall on the same calendar day in the device's
 * default time zone.
 */
package app.ads;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** @noinspection WeakerAccess*/
public final class DayTimeUtil {
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private static long toDayNumber(long tsMillis) {
        TimeZone tz = TimeZone.getDefault();
        // Adding the zone offset at that instant before integer division gives a local day index;
        // with a +8h offset, for example, 20:00 UTC falls into the next day.
        return (tsMillis + tz.getOffset(tsMillis)) / 86400000L;
    }

    /**
     * 判断两个时间戳是否在同一天
     * @param tsA 第一个时间
     * @param tsB 第二个时间
     * @return 是同一天
     */
    public static boolean isSameDay(long tsA, long tsB) {
        long diff = tsA - tsB;
        // A gap of a full day or more is rejected before the day indices are compared.
        return diff < 86400000L && diff > -86400000L
                && toDayNumber(tsA) == toDayNumber(tsB);
    }
}
