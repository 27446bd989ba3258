/*
 * Per-request settings read by the loading chain; its helpers read ids with the zero entries
 * dropped.
 */
package app.ads;

import java.util.Arrays;

public final class AdSettings {
    public String adUnitId;
    boolean verbose;
    int[] ids;
    String sessionId;
    String requestId;
    String[] allowedNetworks;
    String locale;
    String placement;

    /**
     * Copies the non-zero ids in order, so {0, 7, 0, 3} becomes {7, 3}; a null array throws.
     */
    private static int[] removeZeros(int[] ids) {
        int zeroCount = 0;
        for (int id : ids) {
            if (id == 0) {
                zeroCount++;
            }
        }

        int[] filteredIds = new int[ids.length - zeroCount];
        int index = 0;
        for (int id : ids) {
            if (id != 0) {
                filteredIds[index++] = id;
            }
        }

        return filteredIds;
    }

    /**
     * One id prints bare, as "7"; several print as "[7, 3]"; all zeros print "[]"; null or empty
     * gives "".
     */
    public final String idsAsString() {
        if (ids != null && ids.length != 0) {
            int[] filteredIds = removeZeros(ids);
            if (filteredIds.length == 1)
                return String.valueOf(filteredIds[0]);

            return Arrays.toString(filteredIds);
        }
        return "";
    }

    /**
     * Returns 0 when there is no non-zero id, which is also the default id used in reports.
     */
    public final int firstId() {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        int[] filteredIds = removeZeros(ids);
        return filteredIds.length > 0 ? filteredIds[0] : 0;
    }
}
