/*
 * Reads buffered report lines back out of the local event table and lazily owns the EventDbHelper
 * used for all table access. LogReporter calls queryRecords with a table version to gather offline
 * lines for resending. DbUtil reaches the same helper through getHelper for its inserts and
 * deletes.
 */
package app.ads;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class EventStore {

    private Context context;
    private EventDbHelper helper;

    public EventStore(Context context) {
        this.context = context;
    }

    public final List<String> queryRecords(int tblVersion) {
        List<String> items = new ArrayList<>();
        String[] columns;
        Cursor cursor = null;
        try {
            columns = new String[]{EventDbHelper.columnType, EventDbHelper.columnVersion, EventDbHelper.columnData, EventDbHelper.columnFlag};
            String selection = EventDbHelper.columnType + " = ? and " + EventDbHelper.columnVersion + " = ?";
            String[] args = {"90", String.valueOf(tblVersion)};
            cursor = getHelper().queryRows(EventDbHelper.tableName, columns, selection, args);
            if (cursor != null && cursor.getCount() > 0) {
                // Resets the cursor to before the first row, so the first moveToNext lands on row
                // 0.
                cursor.moveToPosition(-1);
                int dataIndex = cursor.getColumnIndex(EventDbHelper.columnData);
                int flagIndex = cursor.getColumnIndex(EventDbHelper.columnFlag);
                while (cursor.moveToNext()) {
                    // Rows whose flag (the create date written by DbUtil.insertRecord) fails
                    // ReportDeviceInfo.isValid are skipped but not deleted here.
                    // DbUtil.deleteRecords later removes them along with the rest.
                    if (!ReportDeviceInfo.isValid(cursor.getString(flagIndex))) continue;
                    items.add(cursor.getString(dataIndex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Synchronized so that concurrent first calls create only one helper, which is then reused for
     * the lifetime of the store.
     */
    final synchronized EventDbHelper getHelper() {
        if (null == helper) {
            helper = new EventDbHelper(context);
        }
        return helper;
    }

}
