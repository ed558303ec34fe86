/*
 * Formats run statistics for display and manages the stored run records. The table holds one extra
 * row with epoch second 0 that carries the averages of all other rows. Every write path here
 * (insert, delete, sync) calls refreshAverages afterwards to rebuild that row, and the list and
 * existence queries filter it out with EpochSecond != 0. Deletes and inserts then post a clear
 * event for the table. tagRunningMode keeps running counts of treadmill and outdoor runs and keeps
 * the push tags in line with whichever mode leads.
 */
package com.jallelor.syrino.result.helper;

import android.content.Context;
import android.database.Cursor;
import android.webkit.ValueCallback;

import androidx.core.content.ContextCompat;

import com.jallelor.syrino.R;
import com.jallelor.syrino.beats.manager.RunningManager;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.greendao.gen.DaoSession;
import com.jallelor.syrino.greendao.gen.RunningResultEntityDao;
import com.jallelor.syrino.location.LocationTracker;
import com.jallelor.syrino.editing.option.EditingOption;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.util.LogUtils;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.util.RandomUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.TimeUtils;
import com.umeng.message.tag.TagManager;

import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RunningResultHelper {

  private static final int[] COLOR_RES_IDS = {
      R.color.genre1, R.color.genre2,
      R.color.genre3, R.color.genre4, R.color.genre5
  };

  /**
   * Splits a count of seconds into hours, minutes within the hour and seconds; 3725 gives 1, 2 and
   * 5.
   */
  public static String formatDurationHms(int duration, Context context) {
    return TimeUtils.formatDuration(duration / 3600, (duration - duration / 3600 * 3600) / 60,
        duration % 60, context);
  }

  public static String formatDistance(float distance, Context context) {
    return String.format(context.getString(R.string.distance_param), distance);
  }

  /**
   * Divides by 60 and passes the quotient and remainder on, so 125 gives 2 and 5.
   */
  public static String formatMinutesSeconds(int duration, Context context) {
    return TimeUtils.formatHourMinute(duration / 60, duration % 60, context);
  }

  /**
   * Only exactly 1 takes the singular string; 0 and every other count use the plural one.
   */
  public static String formatRunCount(int runCount, Context context) {
    if (1 == runCount) {
      return String.format(context.getString(R.string.running_number_single_digit), runCount);
    }
    return String.format(context.getString(R.string.running_number_double_digit), runCount);
  }

  /**
   * Moves every record from the session opened with true into the one opened with false, then
   * empties the source. The rows are streamed lazily, so the source is never loaded as one list.
   */
  public static void syncToAlternateDatabase(Context context) {
    AbstractDao srcHelper = DaoManager.getSession(context, true)
        .getRunningResultEntityDao();
    AbstractDao alternateHelper = DaoManager.getSession(context, false)
        .getRunningResultEntityDao();
    Iterator<ExerciseRecord> srcIterator = srcHelper.queryBuilder()
        .listLazy()
        .iterator();
    // The false argument keeps greenDAO from writing the new keys back onto the entities.
    alternateHelper.insertInTx(new Iterable<ExerciseRecord>() {
      @Override
      public Iterator<ExerciseRecord> iterator() {
        return new Iterator<ExerciseRecord>() {
          @Override
          public boolean hasNext() {
            return srcIterator.hasNext();
          }

          @Override
          public ExerciseRecord next() {
            ExerciseRecord next = srcIterator.next();
            // Clearing the id makes each row insert as new in the target, so its key cannot clash
            // with a key already there.
            next.set_id(null);
            return next;
          }
        };
      }
    }, false);
    // The source is cleared only after the insert returns, so a throwing insert leaves the source
    // rows in place.
    srcHelper.deleteAll();

    // Any averages row copied from the source is replaced here by one computed over the target's
    // merged records.
    refreshAverages(DaoManager.getSession(context, false));
  }

  /**
   * Hours are dropped: 3725 seconds gives minutes 2 and seconds 5, joined by a colon.
   */
  public static String formatDurationMinSec(int duration) {
    return TimeUtils.twoDigits((duration - duration / 3600 * 3600) / 60) + ":"
        + TimeUtils.twoDigits(duration % 60);
  }

  public static String toText(int i) {
    return String.valueOf(i);
  }

  public static String formatCalories(float calories, Context context) {
    return String.format(context.getString(R.string.pace_param), calories);
  }

  /**
   * Picks one of the five genre colours by an index from RandomUtils.randomInt(0, 4).
   */
  public static int pickRandomColor(Context context) {
    return ContextCompat.getColor(context,
        COLOR_RES_IDS[RandomUtils.randomInt(0, COLOR_RES_IDS.length - 1)]);
  }

  /**
   * Counts the real records on the io scheduler and reports whether any exist on the main thread.
   * On error it only prints the stack trace and never calls the callback.
   */
  public static Disposable hasRecords(Context context,
      final ValueCallback<Boolean> callback) {
    final DaoSession daoSession = DaoManager.getDefaultSession(context);
    return Single
        .create((SingleOnSubscribe<Long>) emitter -> {
          QueryBuilder<ExerciseRecord> queryBuilder = daoSession
              .getRunningResultEntityDao()
              .queryBuilder();
          // Excludes the averages row, so a table holding only that row counts as empty.
          queryBuilder.where(RunningResultEntityDao.Properties.EpochSecond.notEq(0L));
          emitter.onSuccess(queryBuilder.count());
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe((count, throwable) -> {
          if (throwable != null) {
            throwable.printStackTrace();
          } else {
            callback.onReceiveValue(count != 0);
            LogUtils.log(
                "ALONG : " + String.valueOf(count));
          }
        });
  }

  /**
   * Loads every real record newest first and hands the list to the callback. The callback is
   * skipped if the query fails.
   */
  public static Disposable loadRecords(Context context,
      final ValueCallback<List<ExerciseRecord>> resultCallback) {
    DaoSession session = DaoManager.getDefaultSession(context);
    QueryBuilder<ExerciseRecord> queryBuilder = session
        .getRunningResultEntityDao()
        .queryBuilder();
    queryBuilder.orderDesc(RunningResultEntityDao.Properties.EpochSecond);
    queryBuilder.where(RunningResultEntityDao.Properties.EpochSecond.notEq(0L));
    return DaoManager
        .queryAll(queryBuilder)
        .subscribe((exerciseRecords, t) -> {
          if (t == null) {
            resultCallback.onReceiveValue(exerciseRecords);
          } else {
            t.printStackTrace();
          }
        });
  }

  /**
   * Deletes the given records and rebuilds the averages. The create body has no subscribeOn, so it
   * runs on the thread that subscribes. Only the completion callback moves to the io scheduler.
   */
  public static Disposable deleteRecords(final List<ExerciseRecord> records,
      Context context) {
    LogUtils.debug(records.size());
    return io.reactivex.Completable
        .create((CompletableOnSubscribe) emitter -> {
          DaoSession session = DaoManager.getDefaultSession(context);
          final AbstractDao helper = session.getRunningResultEntityDao();
          helper.deleteInTx(records);
          // When a single row is left, it is removed too. Once the averages row exists, that row
          // is the averages row, so the last real record takes its averages with it.
          if (helper.count() == 1) {
            helper.deleteAll();
          }
          refreshAverages(session);
          emitter.onComplete();
        })
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(() -> {
          // The clear event goes out only after the delete and the averages refresh have finished.
          DaoManager.postClearEvent("RUNNING_RESULT");
          LogUtils.debug("notify");
        });
  }

  /**
   * Runs synchronously on the calling thread, unlike deleteRecords, and applies the same one-row
   * cleanup.
   */
  public static void deleteResult(Context context, ExerciseRecord result) {
    DaoSession session = DaoManager.getDefaultSession(context);
    AbstractDao helper = session.getRunningResultEntityDao();
    // A null result is ignored: nothing is deleted, averaged or announced.
    if (result != null) {
      helper.delete(result);
      if (helper.count() == 1) {
        helper.deleteAll();
      }
      refreshAverages(DaoManager.getDefaultSession(context));
      DaoManager.postClearEvent("RUNNING_RESULT");
    }
  }

  /**
   * The id of the passed record is nulled, so the caller's object is changed and gets a new row
   * even if it was loaded from the table.
   */
  public static void insertResultAsNew(ExerciseRecord result, Context context) {
    result.set_id(null);
    DaoSession session = DaoManager.getDefaultSession(context);
    session.getRunningResultEntityDao().insert(result);
    refreshAverages(session);
    DaoManager.postClearEvent("RUNNING_RESULT");
  }

  /**
   * Refreshes the average value of stats, such as avg_distance, avg_duration, etc.
   *
   * <p>The averages are stored as the record whose epoch second is 0, replacing the previous one.
   */
  private static void refreshAverages(DaoSession session) {
    // SQL cannot bind table or column names as parameters, so each ? is replaced textually, in
    // order, by the next entry of params. This yields AVG of the five columns over RUNNING_RESULT
    // with the averages row excluded.
    String template = "SELECT AVG(?), AVG(?), AVG(?), AVG(?), AVG(?) FROM ? WHERE ?!=?";
    String[] params = new String[]{
        RunningResultEntityDao.Properties.Distance.columnName,
        RunningResultEntityDao.Properties.Duration.columnName,
        RunningResultEntityDao.Properties.Pace.columnName,
        RunningResultEntityDao.Properties.FatBurning.columnName,
        RunningResultEntityDao.Properties.AverBpm.columnName,
        "RUNNING_RESULT",
        RunningResultEntityDao.Properties.EpochSecond.columnName,
        String.valueOf(0L)
    };
    for (String param : params) {
      // replaceFirst swaps only the leftmost remaining ?, so the order of params must match the
      // order of the placeholders.
      template = template.replaceFirst("\\?", param);
    }
    Cursor cursor = session.getDatabase()
        .rawQuery(template, null);
    // An aggregate query returns one row, so this branch runs even when no real records remain.
    if (cursor.moveToFirst()) {
      // Distance and fat burning are read as floats. Duration, pace and BPM go through getInt,
      // which drops the fraction: durations 100 and 151 average to 125.5 and store as 125.
      ExerciseRecord avgResult = new ExerciseRecord(null,
          0L,
          cursor.getFloat(0), cursor.getInt(1), cursor.getInt(2),
          cursor.getFloat(3), cursor.getInt(4),
          null, null, null, null
      );
      AbstractDao helper = session.getRunningResultEntityDao();
      QueryBuilder builder = helper.queryBuilder();
      builder
          .where(RunningResultEntityDao.Properties.EpochSecond.eq(0L));

      // Old averages rows are deleted before the insert, so at most one epoch-0 row remains after
      // each refresh.
      helper.deleteInTx(builder.list());
      helper.insert(avgResult);
    }
    cursor.close();
  }

  /**
   * Emits the stored averages row, or, if none exists, a record with every field null. The map
   * step runs on the io scheduler.
   */
  public static Single<ExerciseRecord> loadAverageResult(Context context) {
    DaoSession session = DaoManager.getDefaultSession(context);
    QueryBuilder<ExerciseRecord> qbForRecord = session.getRunningResultEntityDao()
        .queryBuilder();
    qbForRecord.where(RunningResultEntityDao.Properties.EpochSecond
        .eq(0L));
    return DaoManager.queryAll(qbForRecord)
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(list -> {
          if (list != null && list.size() != 0) {
            return list.get(0);
          } else {
            return new ExerciseRecord(null, null, null, null, null,
                null, null, null, null, null, null);
          }
        });
  }

  /**
   * Every value passes through String.valueOf, so a null music style is sent as "null".
   */
  public static Map<String, String> buildAnalyticsParams(ExerciseRecord result,
      RunningManager.RunMode runMode, Context context) {
    HashMap<String, String> params = new HashMap<>();
    params.put("music_style", String.valueOf(result.getMusicStyle()));
    params.put("account", String.valueOf(AccountManager.isLoggedIn(context)));
    params.put("show_distance", String.valueOf(EditingOption.DISTANCE.getVisible(context)));
    params.put("show_duration", String.valueOf(EditingOption.DURATION.getVisible(context)));
    params.put("show_pace", String.valueOf(EditingOption.PACE.getVisible(context)));
    params.put("show_burning", String.valueOf(EditingOption.BURNING.getVisible(context)));
    params.put("location_mode", String.valueOf(LocationTracker.isLocationEnabled(context)));
    params.put("scenario", runMode.getTag());
    return params;
  }

  /**
   * Counts this run in preferences under its mode; any mode other than TREADMILL counts as
   * outdoor. It then removes the push tag of the trailing mode and adds the tag of the leading
   * one. The tag calls block, but they run on the io scheduler. Errors are sent to reportError.
   */
  public static Disposable tagRunningMode(RunningManager.RunMode runMode, Context context) {
    int outdoor = PrefsUtils.getInt("outdoor_number", 0, context);
    int treadmill = PrefsUtils.getInt("treadmill_number", 0, context);
    if (runMode == RunningManager.RunMode.TREADMILL) {
      treadmill++;
      PrefsUtils.putInt("treadmill_number", treadmill, context);
    } else {
      outdoor++;
      PrefsUtils.putInt("outdoor_number", outdoor, context);
    }

    // On a tie both flags are true, so neither tag is removed. With outdoor 3 and treadmill 2, a
    // treadmill run makes 3 and 3, and both tags stay.
    final boolean addTreadmill = (treadmill >= outdoor);
    final boolean addOutdoor = (treadmill <= outdoor);

    final TagManager tagManager = UmengHelper.getPushAgent(context)
        .getTagManager();
    return RxHelper.getTags(tagManager)
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnNext((Consumer<String>) tag -> {
          // Only the tag of the mode that is strictly behind is deleted. The deleted tag still
          // reaches the list collected below.
          if (!addOutdoor && tag.equals(UmengHelper.TrainingMode.OUTDOOR.getTag())) {
            RxHelper.deleteTags(tagManager, tag)
                .blockingAwait();
          } else if (!addTreadmill && tag.equals(UmengHelper.TrainingMode.TREADMILL.getTag())) {
            RxHelper.deleteTags(tagManager, tag)
                .blockingAwait();
          }
        })
        .toList()
        .doOnSuccess(tags -> {
          // The else makes at most one tag be added per call. On a tie with both tags missing,
          // only the treadmill tag is added this time.
          if (addTreadmill && !tags.contains(UmengHelper.TrainingMode.TREADMILL.getTag())) {
            RxHelper.addTags(tagManager, UmengHelper.TrainingMode.TREADMILL.getTag())
                .blockingAwait();
          } else if (addOutdoor && !tags.contains(UmengHelper.TrainingMode.OUTDOOR.getTag())) {
            RxHelper.addTags(tagManager, UmengHelper.TrainingMode.OUTDOOR.getTag())
                .blockingAwait();
          }
        })
        .subscribe((tags, t) -> {
          if (t != null) {
            UmengHelper.reportError(context, t);
          }
        });
  }

}
