/*
 * Tests the per-account database files behind DaoManager. The first test builds a version-1 file
 * by hand, with an ACCOUNT table lacking a login type plus the music style and running result
 * tables. It then points the account_name preference at that file and expects opening the default
 * session to upgrade it and mark the stored user as a phone login. The second saves two runs
 * through RunningResultHelper and checks that the row with EPOCH_SECOND 0 holds their averages, is
 * not counted as a run, lives only in that account's file and follows each delete.
 */
package com.jallelor.syrino.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.greendao.gen.MusicStyleEntityDao;
import com.jallelor.syrino.greendao.gen.RunningResultEntityDao;
import com.jallelor.syrino.greendao.gen.RunningResultEntityDao.Properties;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.util.PrefsUtils;

import java.util.Collections;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsDatabaseTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A signed-in user's file of version 1: opening it adds LOGIN_TYPE, 1 (phone) for stored accounts. */
    @Test
    public void version1FileUpgradesStoredAccountsToPhoneLogin() {
        // The file name ends in the number that account_name is set to below, so the default
        // session for that account opens this file.
        SQLiteDatabase v1 = app.openOrCreateDatabase("SyriNo_13900000001", 0, null);
        v1.execSQL("CREATE TABLE ACCOUNT (_id INTEGER PRIMARY KEY AUTOINCREMENT, PHONE_NUMBER TEXT,"
                + " USER_NAME TEXT, PASSWORD TEXT, TOKEN TEXT, PUBLISHING_COUNT INTEGER NOT NULL,"
                + " CREATED_AT INTEGER NOT NULL, AVATAR_URL TEXT, LAST_MODIFIED_TIME INTEGER NOT NULL,"
                + " FOLLOWER_COUNT INTEGER NOT NULL, FOLLOWING_COUNT INTEGER NOT NULL, EXTRA TEXT)");
        // Only the NOT NULL columns and the two checked values are filled; the rest stay NULL.
        v1.execSQL("INSERT INTO ACCOUNT (PHONE_NUMBER, USER_NAME, PUBLISHING_COUNT, CREATED_AT,"
                + " LAST_MODIFIED_TIME, FOLLOWER_COUNT, FOLLOWING_COUNT) VALUES (?, ?, 0, 0, 0, 0, 0)",
                new Object[] {"13900000001", "Runner"});
        // The generated DAOs' own create statements build these two tables; false leaves out IF
        // NOT EXISTS.
        MusicStyleEntityDao.createTable(new StandardDatabase(v1), false);
        RunningResultEntityDao.createTable(new StandardDatabase(v1), false);
        // Version 1 is what makes the next open run the upgrade path.
        v1.setVersion(1);
        // Closed so DaoManager opens the file itself and upgrades it on open.
        v1.close();
        // Set after the file exists; it selects which file getDefaultSession opens.
        PrefsUtils.putString("account_name", "13900000001", app);

        User user = DaoManager.getDefaultSession(app).getAccountEntityDao().loadAll().get(0);
        assertEquals("Runner", user.getUserName());
        assertEquals(User.LOGIN_PHONE, user.getLoginType());
    }

    /** The averages row (EPOCH_SECOND 0) follows each save and delete and is not counted as a run. */
    @Test
    public void averagesRowFollowsSavesAndDeletes() {
        PrefsUtils.putString("account_name", "13900000002", app);
        // The averages follow from these values: distance (3000 + 1000) / 2 = 2000, duration (900
        // + 300) / 2 = 600, bpm (150 + 160) / 2 = 155.
        ExerciseRecord longRun = run(1600000000L, 3000f, 900, 150), shortRun = run(1600086400L, 1000f, 300, 160);
        RunningResultHelper.insertResultAsNew(longRun, app);
        RunningResultHelper.insertResultAsNew(shortRun, app);
        // Two, not three: runs() leaves out the averages row.
        assertEquals(2, runs());
        ExerciseRecord average = averages();
        assertEquals(2000f, average.getDistance(), 0.01f);
        assertEquals(600, (int) average.getDuration());
        assertEquals(155, (int) average.getAverBpm());
        // each account has its own file: the guest's holds none of these runs
        assertEquals(0, DaoManager.getSession(app, true).getRunningResultEntityDao().queryBuilder()
                .where(Properties.EpochSecond.eq(1600000000L)).count());

        RunningResultHelper.deleteRecords(Collections.singletonList(longRun), app); // a swipe delete
        // With only shortRun left, the averages row holds its distance alone: 1000.
        assertEquals(1000f, averages().getDistance(), 0.01f);
        RunningResultHelper.deleteResult(app, shortRun); // the result screen's delete
        // Both delete paths must keep the averages row in step; afterwards no run rows remain.
        assertEquals(0, runs());
    }

    /**
     * Only epoch, distance, duration and bpm vary; distance / 20 scales with distance, and the
     * other arguments are the same for every run.
     */
    private static ExerciseRecord run(long epoch, float distance, int duration, int bpm) {
        return new ExerciseRecord(null, epoch, distance, duration, 300, distance / 20, bpm, "", "150.0;155.0", "pop", 0);
    }

    /**
     * unique() returns null when nothing matches and throws when several rows do, so this also
     * checks there is at most one averages row.
     */
    private ExerciseRecord averages() {
        return DaoManager.getDefaultSession(app).getRunningResultEntityDao().queryBuilder()
                .where(Properties.EpochSecond.eq(0L)).unique();
    }

    /**
     * Counts every row except the averages row.
     */
    private long runs() {
        return DaoManager.getDefaultSession(app).getRunningResultEntityDao().queryBuilder()
                .where(Properties.EpochSecond.notEq(0L)).count();
    }
}
