/*
 * SQLiteOpenHelper for the single local table that buffers report lines while the device is
 * offline. The database, table and column names come from StringDecoder when the class loads. The
 * insert, delete and query wrappers open the database on every call and catch errors from the
 * operation itself, returning 0 or null instead of throwing.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDbHelper extends SQLiteOpenHelper {
    public static final String dbName = StringDecoder.decode("");

    /**
     * Logger表
     */
    public static final String tableName = StringDecoder.decode("");
    public static final String columnType = StringDecoder.decode("");
    public static final String columnVersion = StringDecoder.decode("");
    public static final String columnData = StringDecoder.decode("");
    public static final String columnFlag = StringDecoder.decode("");

    /**
     * Logger表创建语句
     */
    public static final String createSql = new StringBuilder().append("")
            .append(EventDbHelper.tableName)
            .append("").toString();

    public EventDbHelper(Context context) {
        // The schema version is fixed at 1 and onUpgrade is empty, so raising this number would
        // leave the existing table unchanged.
        super(context, dbName, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // If execSQL throws, the error is printed and the transaction ends without being marked
        // successful, so the create is rolled back.
        db.beginTransaction();
        try {
            db.execSQL(createSql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public final int deleteRows(String tableName, String whereClause, String[] whereArgs) {
        // Opening the database sits outside the try, so a failure to open reaches the caller. Only
        // the delete itself is guarded, returning 0 on error.
        SQLiteDatabase db = getWritableDatabase();

        int affectedRows = 0;
        try {
            affectedRows = db.delete(tableName, whereClause, whereArgs);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return affectedRows;
    }

    public final long insertRow(String tableName, ContentValues initialValues) {
        SQLiteDatabase db = getWritableDatabase();

        long rowId = 0;
        try {
            // SQLiteDatabase.insert returns -1 on failure without throwing; this method returns 0
            // only when the call throws.
            rowId = db.insert(tableName, null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    public final Cursor queryRows(String tableName, String[] columns, String selection, String[] selectionArgs) {
        SQLiteDatabase db;
        // The readable database is discarded and its SQLiteException ignored. The finally block
        // always opens the writable database, and any exception from that open reaches the caller.
        try {
            getReadableDatabase();
        } catch (SQLiteException e) {

        } finally {
            db = getWritableDatabase();
        }

        Cursor ret = null;
        try {
            // Returns null on a query error; callers must close any non-null cursor, as
            // EventStore.queryRecords does.
            ret = db.query(tableName, columns, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
