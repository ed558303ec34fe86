/*
 * Opens a named database through greenDAO's development helper and replaces its upgrade and
 * downgrade handling with migrations written here.
 */
package com.jallelor.syrino.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.greendao.gen.AccountEntityDao;
import com.jallelor.syrino.greendao.gen.DaoMaster;

public class DbUpgradeHelper extends DaoMaster.DevOpenHelper {

  DbUpgradeHelper(final Context context, final String db, final SQLiteDatabase.CursorFactory factory) {
    super(context, db, factory);
  }

  private String buildAddColumnSql(final String table, final String name, final String type) {
    return "ALTER TABLE " + table +
        " ADD COLUMN " + name +
        " " + type;
  }

  private String buildUpdateSql(final String table, final String column, final String value) {
    return "UPDATE " + table +
        " SET " + column +
        " = " + value;
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 2) {
      // An upgrade from version 1 adds an INTEGER LoginType column to the account table and then
      // sets it to User.LOGIN_PHONE on every existing row; from version 2 or later nothing runs,
      // and super is never called.
      db.execSQL(buildAddColumnSql(AccountEntityDao.TABLENAME, AccountEntityDao.Properties.LoginType.columnName, "INTEGER"));
      db.execSQL(buildUpdateSql(AccountEntityDao.TABLENAME, AccountEntityDao.Properties.LoginType.columnName, String.valueOf(User.LOGIN_PHONE)));
    }
  }

  /**
   * Overridden with an empty body, so a version drop leaves schema and data as they are instead of
   * running the inherited handling.
   */
  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // do nothing
  }
}
