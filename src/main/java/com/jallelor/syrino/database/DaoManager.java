/*
 * Opens one greenDAO database per account and hands out sessions and background queries over it.
 * Each database name maps to a cached DbUpgradeHelper, so every session for the same name shares
 * one helper and its writable database. getDbName picks the name, and both guest callers and
 * callers with no signed-in account get "default". createTables prepares the guest database and
 * the account database, and queryAll runs a query off the main thread and delivers the list on it.
 */
package com.jallelor.syrino.database;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.greendao.gen.DaoMaster;
import com.jallelor.syrino.greendao.gen.DaoSession;
import com.jallelor.syrino.util.AppLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaoManager {
  private static final String DATABASE_NAME_PREF = "SyriNo_";
  private static final String DATABASE_NAME_GUEST = "default";
  /**
   * Keyed by the name without the "SyriNo_" prefix and guarded by getHelper's class lock.
   */
  private static final Map<String, DbUpgradeHelper> helpers = new HashMap<>();

  /**
   * Creates the helper on first use of a name. For example, "default" opens the file
   * "SyriNo_default".
   */
  private static synchronized DbUpgradeHelper getHelper(Context context, String name) {
    DbUpgradeHelper helper = helpers.get(name);
    if (null == helper) {
      helper = new DbUpgradeHelper(context, DaoManager.DATABASE_NAME_PREF + name, null);
      helpers.put(name, helper);
    }
    return helper;
  }

  public static DaoSession getSession(Context context, boolean isGuest) {
    return openDaoMaster(context, isGuest).newSession();
  }

  private static String getDbName(Context context, boolean isGuest) {
    if (isGuest) {
      return DaoManager.DATABASE_NAME_GUEST;
    }

    final String name = AccountManager.getAccountName(context);
    return name != null ? name : DaoManager.DATABASE_NAME_GUEST;
  }

  /**
   * Gives the same result as getSession(context, false).
   */
  public static DaoSession getDefaultSession(Context context) {
    return openDaoMaster(context, false).newSession();
  }

  /**
   * Each call wraps the cached helper's writable database in a new DaoMaster, so sessions are new
   * but the database is shared.
   */
  private static DaoMaster openDaoMaster(Context context, boolean isGuest) {
    DbUpgradeHelper helper = getHelper(context, getDbName(context, isGuest));
    Database db = helper.getWritableDb();
    return new DaoMaster(db);
  }

  public static void createTables(Context context) {
    DbUpgradeHelper helper = getHelper(context, getDbName(context, true));
    Database db = helper.getWritableDb();
    DaoMaster.createAllTables(db, true);

    // With no signed-in account this resolves to "default" again, so the same database is reached
    // twice; passing true makes the second create skip tables that already exist.
    helper = getHelper(context, getDbName(context, false));
    db = helper.getWritableDb();
    DaoMaster.createAllTables(db, true);
  }

  public static void postClearEvent(@Nullable String extra) {
    // The argument becomes the matcher's target, not its extra field.
    EventBus.getInstance().post(new StringMatcher(extra));
  }

  public static <T> Single<List<T>> queryAll(final QueryBuilder<T> query) {
    return Single.<List<T>>create(emitter -> {
      AppLog.info("query");
      // The query is built inside the emitter, so forCurrentThread binds it to the io thread that
      // runs it; an exception thrown here reaches the subscriber as onError.
      final List<T> result = query.build().forCurrentThread().list();
      emitter.onSuccess(result);
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
