package com.jallelor.syrino.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import g.a.a.i.d_2;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends g.a.a.b_2 {
    /**
     * This value is handed to both the superclass and the open helper. A change to any table
     * layout goes with a new value here.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(g.a.a.h.a_2 db, boolean ifNotExists) {
        // None of the tables references another, so creation order does not matter.
        AccountEntityDao.createTable(db, ifNotExists);
        MusicStyleEntityDao.createTable(db, ifNotExists);
        RunningResultEntityDao.createTable(db, ifNotExists);
    }
    
    public DaoMaster(g.a.a.h.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(AccountEntityDao.class);
        a(MusicStyleEntityDao.class);
        a(RunningResultEntityDao.class);
    }
    
    public DaoSession newSession() {
        // Each call builds a new DaoSession with its own DAO instances.
        return new DaoSession(a, d_2.Session, b);
    }
    
    /**
     * Creates all tables when the database is first created.
     */
    public static abstract class DevOpenHelper extends g.a.a.h.b_2 {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void a(g.a.a.h.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false makes table creation fail if any of these tables already exists.
            createAllTables(db, false);
        }
    }
    
}
