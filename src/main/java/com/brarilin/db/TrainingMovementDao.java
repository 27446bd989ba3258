/*
 * Maps TrainingMovement entities to rows of the TRAINING_MOVEMENT SQLite table for greenDAO's
 * AbstractDao, keyed by the nullable Long _id column. Properties gives each column's ordinal, Java
 * type and column name. Those ordinals must match the column order in createTable, the bind
 * positions (ordinal + 1) in both bindValues overloads and the cursor offsets in readEntity, so
 * all of them change together. On insert a null _id leaves slot 1 unbound, SQLite assigns a rowid,
 * and updateKeyAfterInsert copies it back into the entity.
 */
package com.brarilin.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TrainingMovementDao extends AbstractDao<TrainingMovement, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "TRAINING_MOVEMENT";

    /**
     * Properties of entity TrainingMovement.
     */
    public static class Properties {
        /**
         * Only _id has the primary-key flag (fourth argument true); its Long type lets a new
         * entity carry null until it is inserted.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * A separate int column from _id, never used as the row key here.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Times = new Property(2, int.class, "times", false, "TIMES");
        public final static Property Duration = new Property(3, int.class, "duration", false, "DURATION");
        public final static Property IndexInDay = new Property(4, int.class, "indexInDay", false, "INDEX_IN_DAY");
        public final static Property IndexInPlan = new Property(5, int.class, "indexInPlan", false, "INDEX_IN_PLAN");
        public final static Property PlanId = new Property(6, int.class, "planId", false, "PLAN_ID");
        /**
         * The boolean is kept in an INTEGER column as 0 or 1.
         */
        public final static Property LastInDay = new Property(7, boolean.class, "lastInDay", false, "LAST_IN_DAY");
        public final static Property StartTime = new Property(8, long.class, "startTime", false, "START_TIME");
        public final static Property FinishTime = new Property(9, long.class, "finishTime", false, "FINISH_TIME");
    }


    public TrainingMovementDao(DaoConfig config) {
        super(config);
    }

    public TrainingMovementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so a row inserted with NULL
        // there gets a rowid automatically; every other column is NOT NULL, matching the primitive
        // entity fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAINING_MOVEMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"TIMES\" INTEGER NOT NULL ," + // 2: times
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"INDEX_IN_DAY\" INTEGER NOT NULL ," + // 4: indexInDay
                "\"INDEX_IN_PLAN\" INTEGER NOT NULL ," + // 5: indexInPlan
                "\"PLAN_ID\" INTEGER NOT NULL ," + // 6: planId
                "\"LAST_IN_DAY\" INTEGER NOT NULL ," + // 7: lastInDay
                "\"START_TIME\" INTEGER NOT NULL ," + // 8: startTime
                "\"FINISH_TIME\" INTEGER NOT NULL );"); // 9: finishTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAINING_MOVEMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrainingMovement entity) {
        // Resets every slot to NULL, so when _id is null slot 1 holds NULL rather than a value
        // bound earlier on the same statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // SQL bind indexes start at 1, so each slot is the property ordinal plus one.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getTimes());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getIndexInDay());
        stmt.bindLong(6, entity.getIndexInPlan());
        stmt.bindLong(7, entity.getPlanId());
        // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getLastInDay() ? 1L: 0L);
        stmt.bindLong(9, entity.getStartTime());
        stmt.bindLong(10, entity.getFinishTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrainingMovement entity) {
        // Must bind exactly like the DatabaseStatement overload above, slot for slot.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getTimes());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getIndexInDay());
        stmt.bindLong(6, entity.getIndexInPlan());
        stmt.bindLong(7, entity.getPlanId());
        stmt.bindLong(8, entity.getLastInDay() ? 1L: 0L);
        stmt.bindLong(9, entity.getStartTime());
        stmt.bindLong(10, entity.getFinishTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so column offset + 0 is
        // _id; SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TrainingMovement readEntity(Cursor cursor, int offset) {
        // Arguments follow property order 0 to 9, each read at offset plus its ordinal.
        TrainingMovement entity = new TrainingMovement(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // times
            cursor.getInt(offset + 3), // duration
            cursor.getInt(offset + 4), // indexInDay
            cursor.getInt(offset + 5), // indexInPlan
            cursor.getInt(offset + 6), // planId
            cursor.getShort(offset + 7) != 0, // lastInDay
            cursor.getLong(offset + 8), // startTime
            cursor.getLong(offset + 9) // finishTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrainingMovement entity, int offset) {
        // Fills an existing entity in place, using the same offsets and conversions as the
        // constructor-based readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setTimes(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
        entity.setIndexInDay(cursor.getInt(offset + 4));
        entity.setIndexInPlan(cursor.getInt(offset + 5));
        entity.setPlanId(cursor.getInt(offset + 6));
        entity.setLastInDay(cursor.getShort(offset + 7) != 0);
        entity.setStartTime(cursor.getLong(offset + 8));
        entity.setFinishTime(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TrainingMovement entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which equals _id because of INTEGER PRIMARY
        // KEY; for example, inserting with null _id when the largest _id is 7 usually yields 8.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TrainingMovement entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrainingMovement entity) {
        // Needs a non-null entity; one whose _id is null counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows update operations to write changed entities back to their rows.
        return true;
    }
    
}
