/*
 * Maps User objects to rows of the ACCOUNT table for the greenDAO base DAO, which calls the
 * methods here. On insert or update the base class hands a prepared statement to bindValues, which
 * copies each field into a 1-based parameter. On load it hands a cursor and a column offset to
 * readEntity, which rebuilds a User in the same column order. The Properties ordinals, the column
 * list in createTable, the bind indexes and the cursor offsets must stay aligned: the column at
 * ordinal n is bound at index n + 1 and read at offset + n. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity.
 */
package com.jallelor.syrino.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jallelor.syrino.entity.User;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ACCOUNT".
*/
public class AccountEntityDao extends org.greenrobot.greendao.AbstractDao<User, Long> {

    /**
     * Names the table for the statements the base DAO builds, so it must match the quoted name in
     * createTable.
     */
    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity User.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's position in createTable and in every cursor
         * read. _id is the only key, and its boxed Long type lets a new User carry null until its
         * row is inserted.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property PhoneNumber = new Property(1, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        /**
         * Primitive int properties match NOT NULL columns, while the String properties map to
         * nullable TEXT columns.
         */
        public final static Property LoginType = new Property(3, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(5, String.class, "token", false, "TOKEN");
        public final static Property PublishingCount = new Property(6, int.class, "publishingCount", false, "PUBLISHING_COUNT");
        public final static Property CreatedAt = new Property(7, int.class, "createdAt", false, "CREATED_AT");
        public final static Property AvatarUrl = new Property(8, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property LastModifiedTime = new Property(9, int.class, "lastModifiedTime", false, "LAST_MODIFIED_TIME");
        public final static Property FollowerCount = new Property(10, int.class, "followerCount", false, "FOLLOWER_COUNT");
        public final static Property FollowingCount = new Property(11, int.class, "followingCount", false, "FOLLOWING_COUNT");
        public final static Property Extra = new Property(12, String.class, "extra", false, "EXTRA");
    }


    /**
     * The config carries this table's statements and identity scope, and DaoSession passes in its
     * own cloned copy.
     */
    public AccountEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table, IF NOT EXISTS = {@code true} */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean IF_NOT_EXISTS) {
        // With true, the statement does nothing if ACCOUNT already exists; with false, SQLite
        // raises an error in that case.
        String constraint = IF_NOT_EXISTS? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id gives an insert with a NULL _id a new id above any already used in
        // the table. Columns for primitive fields are NOT NULL because the entity cannot hold null
        // there.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"PHONE_NUMBER\" TEXT," + // 1: phoneNumber
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"LOGIN_TYPE\" INTEGER NOT NULL ," + // 3: loginType
                "\"PASSWORD\" TEXT," + // 4: password
                "\"TOKEN\" TEXT," + // 5: token
                "\"PUBLISHING_COUNT\" INTEGER NOT NULL ," + // 6: publishingCount
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"AVATAR_URL\" TEXT," + // 8: avatarUrl
                "\"LAST_MODIFIED_TIME\" INTEGER NOT NULL ," + // 9: lastModifiedTime
                "\"FOLLOWER_COUNT\" INTEGER NOT NULL ," + // 10: followerCount
                "\"FOLLOWING_COUNT\" INTEGER NOT NULL ," + // 11: followingCount
                "\"EXTRA\" TEXT);"); // 12: extra
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The base DAO reuses compiled statements, so earlier bindings are cleared first. Each
        // null field skipped below is then left NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        // Primitive fields are always bound; int values widen to long without loss.
        stmt.bindLong(4, entity.getLoginType());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
        stmt.bindLong(7, entity.getPublishingCount());
        stmt.bindLong(8, entity.getCreatedAt());
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(9, avatarUrl);
        }
        stmt.bindLong(10, entity.getLastModifiedTime());
        stmt.bindLong(11, entity.getFollowerCount());
        stmt.bindLong(12, entity.getFollowingCount());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Binds exactly as the DatabaseStatement version above, but on the Android SQLiteStatement
        // path, so any column change must be made in both.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getLoginType());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
        stmt.bindLong(7, entity.getPublishingCount());
        stmt.bindLong(8, entity.getCreatedAt());
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(9, avatarUrl);
        }
        stmt.bindLong(10, entity.getLastModifiedTime());
        stmt.bindLong(11, entity.getFollowerCount());
        stmt.bindLong(12, entity.getFollowingCount());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. It is 0 for a plain query and
        // higher when the row is part of a wider result, and _id is the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes null instead of a default
        // value, while NOT NULL columns are read directly with getInt. With offset 2, for example,
        // token is read from column 7 and extra from column 14.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phoneNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getInt(offset + 3), // loginType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // token
            cursor.getInt(offset + 6), // publishingCount
            cursor.getInt(offset + 7), // createdAt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatarUrl
            cursor.getInt(offset + 9), // lastModifiedTime
            cursor.getInt(offset + 10), // followerCount
            cursor.getInt(offset + 11), // followingCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing instance in place using the same column mapping as the constructor
        // call above, so a change to one must be made in the other.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginType(cursor.getInt(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublishingCount(cursor.getInt(offset + 6));
        entity.setCreatedAt(cursor.getInt(offset + 7));
        entity.setAvatarUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedTime(cursor.getInt(offset + 9));
        entity.setFollowerCount(cursor.getInt(offset + 10));
        entity.setFollowingCount(cursor.getInt(offset + 11));
        entity.setExtra(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the row id in the entity, so hasKey(entity) returns true afterwards.
        entity.set_id(rowId);
        // The same id is returned to the base DAO as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Returns false for a User that has never been inserted or loaded, because its _id is
        // still null.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Every column has a setter, which the in-place readEntity uses to refresh existing User
        // objects from the table.
        return true;
    }
    
}
