/*
 * Tracks the signed-in account: the current account's phone number is stored in preferences under
 * "account_name", and account rows live in a database table matched by that number. loadAccount
 * reads the name and then looks up the matching row, so a missing preference or a missing row both
 * read as no account. setCurrentAccount and cacheAccount change which account is current, and
 * syncAccount refreshes the row from the server. Account changes are announced by posting an
 * AccountTab event to the EventBus.
 */
package com.jallelor.syrino.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.greendao.gen.AccountEntityDao;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.navigation.AccountTab;
import com.jallelor.syrino.util.Crypto;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.PrefsUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.syrino.auth.AuthInfo;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class AccountManager {

    /**
     * Returns null when no name is stored or no row has that phone number; cacheAccount keeps at
     * most one row per number by deleting before it inserts.
     */
    @WorkerThread
    public static User loadAccount(Context context) {
        String name = getAccountName(context);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        QueryBuilder<User> query =
                getAccountDao(context).queryBuilder();
        query.where(AccountEntityDao.Properties.PhoneNumber.eq(name));
        return query.build().unique();
    }

    public static String getAccountName(Context context) {
        return PrefsUtils.getString("account_name", null,
                context);
    }

    /**
     * Runs the lookup on the io scheduler and delivers on the main thread; a missing account makes
     * the Single fail with a NullPointerException instead of emitting null.
     */
    public static Single<User> loadAccountAsync(Context context) {
        return Single.<User>create(emitter -> emitter.onSuccess(Objects.requireNonNull(loadAccount(context))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isLoggedIn(Context context) {
        return getAccountName(context) != null;
    }

    public static void clearAccount(Context context) {
        setCurrentAccount(null, context);
    }

    /**
     * Returns null when signed out, so callers must check before disposing. On success the row is
     * read again from the database, then updated, saved and announced; if it is gone by then, the
     * response is dropped. Errors are only printed.
     */
    public static Disposable syncAccount(Context context) {
        if (!AccountManager.isLoggedIn(context)) {
            return null;
        }
        return GrpcRequests.getUserInfo(context).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(
                response -> {
                    User account = loadAccount(context);
                    if (account == null) {
                        return;
                    }
                    applyUserInfo(account, response.getAuthInfo());
                    persistAccount(account, context);
                    notifyAccountChanged();
                },
                Throwable::printStackTrace);
    }

    /**
     * insertOrReplace overwrites the row with the same key, so call this after applyUserInfo or
     * setPassword to keep their changes.
     */
    @WorkerThread
    public static void persistAccount(User account, Context context) {
        getAccountDao(context).insertOrReplace(account);
    }

    /**
     * Replaces any stored rows for the same phone number with this one, and makes it current only
     * when none was current, so caching a second account leaves the first signed in.
     */
    @WorkerThread
    public static void cacheAccount(User account, Context context) {
        AccountEntityDao dao = getAccountDao(context);
        String oldAccount = getAccountName(context);
        QueryBuilder<User> query = dao.queryBuilder();
        query.where(AccountEntityDao.Properties.PhoneNumber.eq(
                account.getPhoneNumber()));
        dao.deleteInTx(query.build().list());
        dao.insert(account);
        if (oldAccount == null) {
            AccountManager.setCurrentAccount(account, context);
        }
    }

    /**
     * Null signs out by clearing both keys. The old name is read first so that only a move from
     * signed out to signed in runs the running-result sync; switching between two accounts does
     * not.
     */
    public static void setCurrentAccount(@Nullable User account, Context context) {
        String oldAccount = getAccountName(context);
        if (account == null) {
            PrefsUtils.putString("account_name", null, context);
            PrefsUtils.putString("account_nick_name", null, context);
        } else {
            PrefsUtils.putString("account_name",
                    account.getPhoneNumber(), context);
            PrefsUtils.putString("account_nick_name",
                    account.getUserName(), context);
        }
        DaoManager.createTables(context);
        if (account != null && oldAccount == null) {
            RunningResultHelper.syncToAlternateDatabase(context);
        }
        if (account != null) {
            UmengHelper.profileSignIn(account.getPhoneNumber());
        } else {
            UmengHelper.profileSignOff();
        }
        EventBus.getInstance().post(new AccountTab());
    }

    public static String getPassword(User account, Context context)
            throws
            BadPaddingException, IllegalBlockSizeException {
        return Crypto.decrypt(account.getPassword(), context);
    }

    /**
     * Only changes the entity; persistAccount must follow to store the encrypted value.
     */
    public static void setPassword(User account, String password, Context context) {
        account.setPassword(Crypto.encrypt(password, context));
    }

    /**
     * Copies the server profile onto the entity without saving it; the response's code becomes the
     * publishing count.
     */
    public static void applyUserInfo(User account, AuthInfo authInfo) {
        account.setPublishingCount(authInfo.getCode());
        account.setAvatarUrl(authInfo.getUserInfo().getAvatarUrl());
        account.setUserName(authInfo.getUserInfo().getUsername());
        // The profile's age field carries the avatar's last-modified time (as AvatarView reads it).
        account.setLastModifiedTime(authInfo.getUserInfo().getAge());
        AppLog.warn("UserEx.User.AvatarLastModified = " +
                authInfo.getUserInfo().getAge());
    }

    /**
     * Posts the same event as setCurrentAccount, for updates that keep the same account.
     */
    public static void notifyAccountChanged() {
        EventBus.getInstance().post(new AccountTab());
    }

    private static AccountEntityDao getAccountDao(Context context) {
        return DaoManager.getSession(context, true).getAccountEntityDao();
    }
}
