/*
 * Maps Item objects to rows of the MUSIC_STYLE table for the greenDAO base DAO, which calls
 * bindValues on insert or update and readEntity on load. The column names do not follow the Item
 * accessors: getName fills CODE_NAME, getTitle fills SHORT_COMMENT, getSubtitle fills AUTHOR,
 * getDescription fills COVER_URL, getCount fills CREATED_AT, getRatio fills PRICE and isEnabled
 * fills PURCHASED. Both read paths use the matching setters. The column at ordinal n is bound at
 * index n + 1 and read at offset + n, so these places must change together.
 */
package com.jallelor.syrino.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jallelor.syrino.entity.Item;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "MUSIC_STYLE".
*/
public class MusicStyleEntityDao extends org.greenrobot.greendao.AbstractDao<Item, Long> {

    /**
     * Names the table for the statements the base DAO builds, so it must match the name in
     * createTable.
     */
    public static final String TABLENAME = "MUSIC_STYLE";

    /**
     * Properties of entity Item.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the column's position in createTable and in cursor reads; only _id is
         * a key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property CodeName = new Property(1, String.class, "codeName", false, "CODE_NAME");
        public final static Property ShortComment = new Property(2, String.class, "shortComment", false, "SHORT_COMMENT");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property CoverUrl = new Property(4, String.class, "coverUrl", false, "COVER_URL");
        public final static Property CreatedAt = new Property(5, int.class, "createdAt", false, "CREATED_AT");
        /**
         * The float and boolean properties map to REAL and INTEGER NOT NULL columns respectively.
         */
        public final static Property Price = new Property(6, float.class, "price", false, "PRICE");
        public final static Property Purchased = new Property(7, boolean.class, "purchased", false, "PURCHASED");
    }


    public MusicStyleEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table, IF NOT EXISTS = {@code true} */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean IF_NOT_EXISTS) {
        String constraint = IF_NOT_EXISTS? "IF NOT EXISTS ": "";
        // AUTOINCREMENT gives an Item with a null id a fresh row id on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_STYLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CODE_NAME\" TEXT," + // 1: codeName
                "\"SHORT_COMMENT\" TEXT," + // 2: shortComment
                "\"AUTHOR\" TEXT," + // 3: author
                "\"COVER_URL\" TEXT," + // 4: coverUrl
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"PRICE\" REAL NOT NULL ," + // 6: price
                "\"PURCHASED\" INTEGER NOT NULL );"); // 7: purchased
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Item entity) {
        // Statements are reused, so clearing them makes each skipped null string end up as NULL
        // rather than an older value.
        stmt.clearBindings();
 
        Long _id = entity.getId();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String codeName = entity.getName();
        if (codeName != null) {
            stmt.bindString(2, codeName);
        }
 
        String shortComment = entity.getTitle();
        if (shortComment != null) {
            stmt.bindString(3, shortComment);
        }
 
        String author = entity.getSubtitle();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String coverUrl = entity.getDescription();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
        // The count, the ratio and the enabled flag are primitives, so they are always bound.
        stmt.bindLong(6, entity.getCount());
        // The float ratio widens to double for the REAL column; 2.5f, for example, is stored as
        // 2.5.
        stmt.bindDouble(7, entity.getRatio());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(8, entity.isEnabled() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Item entity) {
        // Mirrors the DatabaseStatement version above on the SQLiteStatement path, so keep both in
        // step.
        stmt.clearBindings();
 
        Long _id = entity.getId();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String codeName = entity.getName();
        if (codeName != null) {
            stmt.bindString(2, codeName);
        }
 
        String shortComment = entity.getTitle();
        if (shortComment != null) {
            stmt.bindString(3, shortComment);
        }
 
        String author = entity.getSubtitle();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String coverUrl = entity.getDescription();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
        stmt.bindLong(6, entity.getCount());
        stmt.bindDouble(7, entity.getRatio());
        stmt.bindLong(8, entity.isEnabled() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, and _id sits at that
        // index.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // Arguments follow the Item constructor's order and the column order. PURCHASED becomes
        // true for any non-zero value, so 1 reads as true and 0 as false.
        Item entity = new Item(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // codeName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shortComment
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverUrl
            cursor.getInt(offset + 5), // createdAt
            cursor.getFloat(offset + 6), // price
            cursor.getShort(offset + 7) != 0 // purchased
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        // Fills an existing Item using the same mapping as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
        entity.setRatio(cursor.getFloat(offset + 6));
        entity.setEnabled(cursor.getShort(offset + 7) != 0);
     }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Item entity, long rowId) {
        // The new row id becomes the Item's id, so hasKey returns true after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Item entity) {
        // A null Item yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Item entity) {
        // Returns true once the Item has an id from an insert or a load.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Every column has a setter, which the in-place readEntity uses.
        return true;
    }
    
}
