/*
 * Formats debug-only log lines for requests and task events; each public method returns at once
 * unless SdkContext reports debug mode. Task lines share one layout: ad unit, attempt or ids,
 * type, tag, name and path. Result lists are rendered as a padded table by formatItems and
 * padColumn.
 */
package app.ads;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public final class AdLogger {
    public static final String TAG_REQUEST = StringDecoder.decode("");
    public static final String TAG_CACHED = StringDecoder.decode("");
    public static final String TAG_LOADING = StringDecoder.decode("");
    public static final String TAG_RESPONSE = StringDecoder.decode("");
    public static final String TAG_LOADED = StringDecoder.decode("");
    public static final String TAG_FAILED = StringDecoder.decode("");
    public static final String TAG_CANCELLED = StringDecoder.decode("");
    public static final String TAG_CLOSED = StringDecoder.decode("");
    public static final String TAG_CLICKED = StringDecoder.decode("");
    public static final String TAG_TIMEOUT = StringDecoder.decode("");
    public static final String TAG_FINISHED = StringDecoder.decode("");

    /**
     * Writes at debug level, unlike the other methods, which use info; a null task.config leaves
     * the ad unit and ids blank.
     */
    public static void logEvent(String tag, @NonNull Task task, String itemsInfo) {
        if (!SdkContext.get().isDebug()) return;
        String adUnit = "";
        String ids = "";
        if (task.config != null) {
            adUnit = task.config.adUnitId;
            ids = Arrays.toString(task.config.ids);
        }

        // A positive attempt count replaces the ids in the second column.
        SdkLogger.debug(StringDecoder.decode("") + adUnit + "  " + (task.attempt > 0 ? task.attempt : ids) + "  "
                + task.getType() + "  " + tag + "  " + task.getName() + "  " + task.getPath() + "  " + itemsInfo);
    }

    /**
     * With items, the message becomes the header of the formatted table; without items, it is
     * appended as plain text.
     */
    public static void logEventWithItems(String tag, @NonNull Task task, String message, List<AdLoadResult> items) {
        if (!SdkContext.get().isDebug()) return;
        String adUnit = "";
        String ids = "";
        if (task.config != null) {
            adUnit = task.config.adUnitId;
            ids = Arrays.toString(task.config.ids);
        }
        if (items != null) {
            SdkLogger.info(StringDecoder.decode("") + adUnit + "  " + (task.attempt > 0 ? task.attempt : ids) + "  "
                    + task.getType() + "  " + tag + "  " + task.getName() + "  " + task.getPath() + formatItems(message, items));
        } else {
            SdkLogger.info(StringDecoder.decode("") + adUnit + "  " + (task.attempt > 0 ? task.attempt : ids) + "  "
                    + task.getType() + "  " + tag + "  " + task.getName() + "  " + task.getPath() + "  " + message);
        }
    }

    /**
     * A null list returns suffix unchanged, but an empty list returns an empty string because
     * nothing was appended. Every item needs a non-null error. Two items give one header of suffix
     * plus dashes, followed by two rows.
     */
    private static String formatItems(String suffix, List<AdLoadResult> items) {
        if (items == null) return suffix;
        final int NAME_WIDTH_1 = 25;
        final int NAME_WIDTH_2 = 65;
        StringBuilder builder = new StringBuilder();
        for (AdLoadResult item : items) {
            builder.append("");
            // Columns are padded, never truncated, so a value longer than the width pushes the
            // next column right.
            builder.append(padColumn("", NAME_WIDTH_1, item.adUnitId, item.label));
            builder.append(padColumn("", NAME_WIDTH_2, String.valueOf(item.network), item.name));
            builder.append(" ").append(item.error.message).append(" ").append(item.error.code);
        }

        if (!TextUtils.isEmpty(builder.toString())) {
            builder.insert(0, "" + suffix + "------------------------------------");
            builder.append("");
            return builder.toString();
        } else {
            return "";
        }

    }

    /**
     * Uses exactly the first two columns: fewer than two throws ArrayIndexOutOfBoundsException and
     * extra ones are ignored. With prefix "", width 25 and columns "unit1" and "home", it builds
     * "unit1 home " (11 characters) and pads it with 14 spaces to 25.
     */
    private static String padColumn(String prefix, int width, String... columns) {
        final int COLUMN_COUNT = 2;

        StringBuilder builder = new StringBuilder(prefix + "");
        for (int i = 0; i < COLUMN_COUNT; i++) {
            builder.append(columns[i]).append(" ");
        }

        // Replaces the trailing separator with a single space, leaving the length unchanged.
        builder.replace(builder.length() - 1, builder.length(), " ");
        for (int i = builder.length(); i < width; i++) {
            builder.append(" ");
        }

        return builder.toString();
    }

    /**
     * placement serves as the table header passed to formatItems; a null items list prints just
     * placement.
     */
    public static void logRequestDetail(String tag, String adUnit, String placement, List<AdLoadResult> items, int... ids) {
        if (!SdkContext.get().isDebug()) return;
        SdkLogger.info(StringDecoder.decode("") + adUnit + "  " + Arrays.toString(ids) + "  " + tag + formatItems(placement, items));
    }

    public static void logRequestSummary(String tag, String adUnit, String placement, int... ids) {
        if (!SdkContext.get().isDebug()) return;
        SdkLogger.info(StringDecoder.decode("") + adUnit + "  " + Arrays.toString(ids) + "  " + tag + "  " + placement);
    }
}
