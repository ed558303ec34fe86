/*
 * Maps ExerciseRecord objects to rows of the RUNNING_RESULT table for the greenDAO base DAO, which
 * calls bindValues on insert or update and readEntity on load. Unlike the other two tables, every
 * column here is nullable and every field is a boxed type. Each value is therefore bound only when
 * present, and each read checks isNull first, so null in the object and NULL in the row map to
 * each other in both directions. The ordinal of each Properties entry, its position in
 * createTable, its bind index minus one and its cursor offset must stay equal.
 */
package com.jallelor.syrino.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jallelor.syrino.entity.ExerciseRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "RUNNING_RESULT".
*/
public class RunningResultEntityDao extends org.greenrobot.greendao.AbstractDao<ExerciseRecord, Long> {

    /**
     * Names the table for the statements the base DAO builds, so it must match the name in
     * createTable.
     */
    public static final String TABLENAME = "RUNNING_RESULT";

    /**
     * Properties of entity ExerciseRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Boxed Long, Float and Integer types let each field stay null; only _id is a key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property EpochSecond = new Property(1, Long.class, "epochSecond", false, "EPOCH_SECOND");
        public final static Property Distance = new Property(2, Float.class, "distance", false, "DISTANCE");
        public final static Property Duration = new Property(3, Integer.class, "duration", false, "DURATION");
        public final static Property Pace = new Property(4, Integer.class, "pace", false, "PACE");
        public final static Property FatBurning = new Property(5, Float.class, "fatBurning", false, "FAT_BURNING");
        public final static Property AverBpm = new Property(6, Integer.class, "averBpm", false, "AVER_BPM");
        /**
         * positions, BMPs and musicStyle are stored as plain TEXT, and no parsing is done on them
         * here.
         */
        public final static Property Positions = new Property(7, String.class, "positions", false, "POSITIONS");
        public final static Property BMPs = new Property(8, String.class, "BMPs", false, "BMPS");
        public final static Property MusicStyle = new Property(9, String.class, "musicStyle", false, "MUSIC_STYLE");
        public final static Property Color = new Property(10, Integer.class, "color", false, "COLOR");
    }


    public RunningResultEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table, IF NOT EXISTS = {@code true} */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean IF_NOT_EXISTS) {
        String constraint = IF_NOT_EXISTS? "IF NOT EXISTS ": "";
        // There are no NOT NULL constraints, so a record with only some fields set can still be
        // inserted, and AUTOINCREMENT gives a null _id a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"RUNNING_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"EPOCH_SECOND\" INTEGER," + // 1: epochSecond
                "\"DISTANCE\" REAL," + // 2: distance
                "\"DURATION\" INTEGER," + // 3: duration
                "\"PACE\" INTEGER," + // 4: pace
                "\"FAT_BURNING\" REAL," + // 5: fatBurning
                "\"AVER_BPM\" INTEGER," + // 6: averBpm
                "\"POSITIONS\" TEXT," + // 7: positions
                "\"BMPS\" TEXT," + // 8: BMPs
                "\"MUSIC_STYLE\" TEXT," + // 9: musicStyle
                "\"COLOR\" INTEGER);"); // 10: color
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseRecord entity) {
        // The statement is reused across entities, and clearing it makes each null field below end
        // up as NULL rather than the previous record's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // A record with a null epochSecond, for example, leaves parameter 2 NULL and is read back
        // as null, not 0.
        Long epochSecond = entity.getEpochSecond();
        if (epochSecond != null) {
            stmt.bindLong(2, epochSecond);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // The Float is unboxed and widened to double for the REAL column.
            stmt.bindDouble(3, distance);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            // Integer values are unboxed and widen to long for binding.
            stmt.bindLong(4, duration);
        }
 
        Integer pace = entity.getPace();
        if (pace != null) {
            stmt.bindLong(5, pace);
        }
 
        Float fatBurning = entity.getFatBurning();
        if (fatBurning != null) {
            stmt.bindDouble(6, fatBurning);
        }
 
        Integer averBpm = entity.getAverBpm();
        if (averBpm != null) {
            stmt.bindLong(7, averBpm);
        }
 
        String positions = entity.getPositions();
        if (positions != null) {
            stmt.bindString(8, positions);
        }
 
        String BMPs = entity.getBMPs();
        if (BMPs != null) {
            stmt.bindString(9, BMPs);
        }
 
        String musicStyle = entity.getMusicStyle();
        if (musicStyle != null) {
            stmt.bindString(10, musicStyle);
        }
 
        Integer color = entity.getColor();
        if (color != null) {
            stmt.bindLong(11, color);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseRecord entity) {
        // Binds exactly as the DatabaseStatement version above, but on the SQLiteStatement path,
        // so any column change must be made in both.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long epochSecond = entity.getEpochSecond();
        if (epochSecond != null) {
            stmt.bindLong(2, epochSecond);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(3, distance);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(4, duration);
        }
 
        Integer pace = entity.getPace();
        if (pace != null) {
            stmt.bindLong(5, pace);
        }
 
        Float fatBurning = entity.getFatBurning();
        if (fatBurning != null) {
            stmt.bindDouble(6, fatBurning);
        }
 
        Integer averBpm = entity.getAverBpm();
        if (averBpm != null) {
            stmt.bindLong(7, averBpm);
        }
 
        String positions = entity.getPositions();
        if (positions != null) {
            stmt.bindString(8, positions);
        }
 
        String BMPs = entity.getBMPs();
        if (BMPs != null) {
            stmt.bindString(9, BMPs);
        }
 
        String musicStyle = entity.getMusicStyle();
        if (musicStyle != null) {
            stmt.bindString(10, musicStyle);
        }
 
        Integer color = entity.getColor();
        if (color != null) {
            stmt.bindLong(11, color);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, and _id is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExerciseRecord readEntity(Cursor cursor, int offset) {
        // Every column is guarded by isNull, because Cursor getters do not return null for a NULL
        // column and would turn a missing value into a number. With offset 0, color comes from
        // column 10; with offset 3, it comes from column 13.
        ExerciseRecord entity = new ExerciseRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // epochSecond
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // distance
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // pace
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // fatBurning
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // averBpm
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // positions
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // BMPs
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // musicStyle
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // color
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExerciseRecord entity, int offset) {
        // Refreshes an existing record in place using the same mapping as the constructor call
        // above, so the two must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEpochSecond(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDistance(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setDuration(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPace(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFatBurning(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setAverBpm(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPositions(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBMPs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMusicStyle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColor(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExerciseRecord entity, long rowId) {
        // Stores the row id in the entity, so hasKey(entity) returns true afterwards.
        entity.set_id(rowId);
        // The id is returned to the base DAO as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExerciseRecord entity) {
        // A null record yields a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExerciseRecord entity) {
        // Returns false until the record is inserted or loaded, because get_id is null until then.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Every column has a setter, which the in-place readEntity relies on to refresh records.
        return true;
    }
    
}
