/*
 * Sets schema version 2, creates the three tables and builds the map of DAO configurations from
 * which every DaoSession is made. The constructor registers each DAO class before newSession can
 * be called, because the session looks up each configuration by class.
 */
package com.jallelor.syrino.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to the open helper, which calls onCreate for a new database at this version.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        AccountEntityDao.createTable(db, ifNotExists);
        MusicStyleEntityDao.createTable(db, ifNotExists);
        RunningResultEntityDao.createTable(db, ifNotExists);
    }
    
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountEntityDao.class);
        registerDaoClass(MusicStyleEntityDao.class);
        registerDaoClass(RunningResultEntityDao.class);
    }
    
    public DaoSession newSession() {
        // The Session scope caches loaded entities by key, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Creates all tables when the database is first created.
     */
    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because on a fresh database the tables cannot already exist.
            createAllTables(db, false);
        }
    }
    
}
