/*
 * Static helpers that store and remove serialized report lines in the event table, parse optional
 * numeric strings, and check that a stored line belongs to the current app before it is resent.
 * Records are keyed by a fixed type of 90 plus a table version; LogReporter uses 1 for opera, 2
 * for basic and 3 for operation rows. Insert, query and delete must all use the same pair of
 * values.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

public final class DbUtil {
    public static void insertRecord(EventStore dbProxy, String record, String createDate, int tblVersion) {
        final ContentValues values;
        // Empty records are dropped silently, and any insert failure is only printed.
        if (!TextUtils.isEmpty(record)) {
            try {
                values = new ContentValues();
                values.put(EventDbHelper.columnType, 90);
                values.put(EventDbHelper.columnVersion, tblVersion);
                values.put(EventDbHelper.columnData, record);
                // The create date goes into the flag column; EventStore.queryRecords later filters
                // rows on it through ReportDeviceInfo.isValid.
                values.put(EventDbHelper.columnFlag, createDate);
                dbProxy.getHelper().insertRow(EventDbHelper.tableName, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteRecords(EventStore dbProxy, int tblVersion) {
        try {
            String whereClause = EventDbHelper.columnType + " = ? and " + EventDbHelper.columnVersion + " = ?";
            // Removes every type-90 row of this version, using the same selection as
            // EventStore.queryRecords.
            String[] args = {"90", String.valueOf(tblVersion)};
            dbProxy.getHelper().deleteRows(EventDbHelper.tableName, whereClause, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static int parseIntOr(String str, int defaultVal) {
        int result = defaultVal;
        // Empty, whitespace-only or literal null text yields the default. So does anything
        // Integer.parseInt rejects, for example "12a" or a value above Integer.MAX_VALUE.
        if (TextUtils.isEmpty(str) || str.equals("null") || str.trim().equals("")) return result;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            result = defaultVal;
        }
        return result;
    }

    /**
     * Returns false for a null context or an empty record. LogReporter calls this with expected
     * counts of 23, 29 and 27 for the opera, basic and operation tables.
     */
    public static boolean isValidRecord(Context context, String record, int logVersion) {
        if (context == null || TextUtils.isEmpty(record)) {
            return false;
        }
        Boolean bRet = Boolean.FALSE;
        String[] parts = record.split("");
        // 校验字段个数，并要求第 5 个字段与当前 appKey 一致
        if ((parts.length - 1) == logVersion && parts.length > 17
                && parts[4].equals(AppConfig.getInstance().getAppKey(context))) {
            bRet = Boolean.TRUE;
        }
        return bRet;
    }
}
