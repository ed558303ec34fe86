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
import com.jallelor.syrino.stats.display.StatItem;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.util.LogUtils;
import com.jallelor.syrino.util.PrefUtils;
import com.jallelor.syrino.util.RandomUtils;
import com.jallelor.syrino.util.TagUtils;
import com.jallelor.syrino.util.TimeUtils;
import com.umeng.message.tag.TagManager;

import d.c.d_2;
import d.c.p;
import d.c.s;
import d.c.v.b_2;
import d.c.x.g_2;

import g.a.a.a_2;
import g.a.a.k.i;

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
   * Splits seconds into hours, minutes and seconds; 3725 gives 1 h, 2 min, 5 s.
   */
  public static String formatDurationHms(int duration, Context context) {
    return TimeUtils.formatHms(duration / 3600, (duration - duration / 3600 * 3600) / 60,
        duration % 60, context);
  }

  public static String formatDistance(float distance, Context context) {
    return String.format(context.getString(R.string.distance_param), distance);
  }

  /**
   * Minutes are not capped at 60, so 3725 gives 62 min 5 s.
   */
  public static String formatMinutesSeconds(int duration, Context context) {
    return TimeUtils.formatMs(duration / 60, duration % 60, context);
  }

  public static String formatRunCount(int runCount, Context context) {
    // Only a count of exactly 1 takes the single form; 0 and every other value use the other
    // string.
    if (1 == runCount) {
      return String.format(context.getString(R.string.running_number_single_digit), runCount);
    }
    return String.format(context.getString(R.string.running_number_double_digit), runCount);
  }

  public static void syncToAlternateDatabase(Context context) {
    a_2 srcHelper = DaoManager.getSession(context, true)
        .getRunningResultEntityDao();
    a_2 alternateHelper = DaoManager.getSession(context, false)
        .getRunningResultEntityDao();
    Iterator<ExerciseRecord> srcIterator = srcHelper.j()
        .e()
        .iterator();
    alternateHelper.a(new Iterable<ExerciseRecord>() {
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
            // The id is cleared so the alternate database gives each copied row a fresh key
            // instead of reusing the source key.
            next.set_id(null);
            return next;
          }
        };
      }
    }, false);
    srcHelper.c();

    // The averages row on the target is rebuilt from the copied records.
    refreshAverages(DaoManager.getSession(context, false));
  }

  /**
   * The hours are dropped, so 3725 gives minutes 2 and seconds 5.
   */
  public static String formatDurationMinSec(int duration) {
    return TimeUtils.twoDigits((duration - duration / 3600 * 3600) / 60) + ":"
        + TimeUtils.twoDigits(duration % 60);
  }

  public static String toText(int i) {
    return String.valueOf(i);
  }

  public static String formatPace(float pace, Context context) {
    return String.format(context.getString(R.string.pace_param), pace);
  }

  /**
   * Returns a resolved color value, not a resource id.
   */
  public static int pickRandomColor(Context context) {
    return ContextCompat.getColor(context,
        COLOR_RES_IDS[RandomUtils.nextInt(0, COLOR_RES_IDS.length - 1)]);
  }

  public static b_2 hasRecords(Context context,
      final ValueCallback<Boolean> callback) {
    final DaoSession daoSession = DaoManager.getDefaultSession(context);
    return p
        .a((s<Long>) emitter -> {
          i<ExerciseRecord> queryBuilder = daoSession
              .getRunningResultEntityDao()
              .j();
          // Filtered against epoch second 0, the key of the averages row written by
          // refreshAverages.
          queryBuilder.a(RunningResultEntityDao.Properties.EpochSecond.b(0L));
          emitter.onSuccess(queryBuilder.c());
        })
        .b(d.c.b0.b_2.b())
        .a(d.c.u.b.a_2.a())
        .b((count, throwable) -> {
          // On error the callback is never called, so callers must not wait on it.
          if (throwable != null) {
            throwable.printStackTrace();
          } else {
            callback.onReceiveValue(count != 0);
            LogUtils.log(
                "ALONG : " + String.valueOf(count));
          }
        });
  }

  public static b_2 loadRecords(Context context,
      final ValueCallback<List<ExerciseRecord>> resultCallback) {
    DaoSession session = DaoManager.getDefaultSession(context);
    i<ExerciseRecord> queryBuilder = session
        .getRunningResultEntityDao()
        .j();
    // Sorted by epoch second, with the same epoch-second-0 filter as hasRecords.
    queryBuilder.a(RunningResultEntityDao.Properties.EpochSecond);
    queryBuilder.a(RunningResultEntityDao.Properties.EpochSecond.b(0L));
    return DaoManager
        .queryAll(queryBuilder)
        .b((exerciseRecords, t) -> {
          if (t == null) {
            resultCallback.onReceiveValue(exerciseRecords);
          } else {
            t.printStackTrace();
          }
        });
  }

  public static b_2 saveRecords(final List<ExerciseRecord> records,
      Context context) {
    LogUtils.debug(records.size());
    return d.c.a_2
        .a((d_2) emitter -> {
          DaoSession session = DaoManager.getDefaultSession(context);
          final a_2 helper = session.getRunningResultEntityDao();
          helper.a(records);
          if (helper.b() == 1) {
            helper.c();
          }
          // Averages are rebuilt inside the emitter, before completion, so the clear event below
          // fires only after they are written.
          refreshAverages(session);
          emitter.onComplete();
        })
        .a(d.c.b0.b_2.b())
        .a(() -> {
          DaoManager.postClearEvent("RUNNING_RESULT");
          LogUtils.debug("notify");
        });
  }

  public static void saveResult(Context context, ExerciseRecord result) {
    DaoSession session = DaoManager.getDefaultSession(context);
    a_2 helper = session.getRunningResultEntityDao();
    // A null result is ignored: nothing is saved, averaged or announced.
    if (result != null) {
      helper.b(result);
      if (helper.b() == 1) {
        helper.c();
      }
      refreshAverages(DaoManager.getDefaultSession(context));
      DaoManager.postClearEvent("RUNNING_RESULT");
    }
  }

  public static void insertResultAsNew(ExerciseRecord result, Context context) {
    // Clearing the id makes this a new row and changes the caller's object.
    result.set_id(null);
    DaoSession session = DaoManager.getDefaultSession(context);
    session.getRunningResultEntityDao().g(result);
    refreshAverages(session);
    DaoManager.postClearEvent("RUNNING_RESULT");
  }

  /**
   * Refreshes the average value of stats, such as avg_distance, avg_duration, etc.
   *
   * <p>The averages are stored as the record whose epoch second is 0, replacing the previous one.
   */
  private static void refreshAverages(DaoSession session) {
    // Placeholders are filled by text substitution, because SQL bind arguments stand only for
    // values, never for column or table names. The params below must stay in the same order as the
    // placeholders.
    String template = "SELECT AVG(?), AVG(?), AVG(?), AVG(?), AVG(?) FROM ? WHERE ?!=?";
    String[] params = new String[]{
        RunningResultEntityDao.Properties.Distance.e,
        RunningResultEntityDao.Properties.Duration.e,
        RunningResultEntityDao.Properties.Pace.e,
        RunningResultEntityDao.Properties.FatBurning.e,
        RunningResultEntityDao.Properties.AverBpm.e,
        "RUNNING_RESULT",
        RunningResultEntityDao.Properties.EpochSecond.e,
        String.valueOf(0L)
    };
    for (String param : params) {
      template = template.replaceFirst("\\?", param);
    }
    Cursor cursor = session.a()
        .a(template, null);
    // An aggregate query without GROUP BY always returns one row, so this holds even when there
    // are no runs.
    if (cursor.moveToFirst()) {
      // Epoch second 0 marks this record as the averages row. Columns 1, 2 and 4 are read as int,
      // so their fractional part is dropped.
      ExerciseRecord avgResult = new ExerciseRecord(null,
          0L,
          cursor.getFloat(0), cursor.getInt(1), cursor.getInt(2),
          cursor.getFloat(3), cursor.getInt(4),
          null, null, null, null
      );
      a_2 helper = session.getRunningResultEntityDao();
      i builder = helper.j();
      builder
          .a(RunningResultEntityDao.Properties.EpochSecond.a(0L));

      // As the doc above says, the previous averages row is replaced before the new one is
      // written.
      helper.a(builder.d());
      helper.g(avgResult);
    }
    // The cursor is closed whether or not a row was read.
    cursor.close();
  }

  public static p<ExerciseRecord> loadAverageResult(Context context) {
    DaoSession session = DaoManager.getDefaultSession(context);
    i<ExerciseRecord> qbForRecord = session.getRunningResultEntityDao()
        .j();
    qbForRecord.a(RunningResultEntityDao.Properties.EpochSecond
        .a(0L));
    return DaoManager.queryAll(qbForRecord)
        .a(d.c.b0.b_2.b())
        .c(list -> {
          // With no averages row, callers get a record whose fields are all null.
          if (list != null && list.size() != 0) {
            return list.get(0);
          } else {
            return new ExerciseRecord(null, null, null, null, null,
                null, null, null, null, null, null);
          }
        });
  }

  public static Map<String, String> buildAnalyticsParams(ExerciseRecord result,
      RunningManager.RunMode runMode, Context context) {
    HashMap<String, String> params = new HashMap<>();
    params.put("music_style", String.valueOf(result.getMusicStyle()));
    params.put("account", String.valueOf(AccountManager.isLoggedIn(context)));
    params.put("show_distance", String.valueOf(StatItem.DISTANCE.getVisible(context)));
    params.put("show_duration", String.valueOf(StatItem.DURATION.getVisible(context)));
    params.put("show_pace", String.valueOf(StatItem.PACE.getVisible(context)));
    params.put("show_burning", String.valueOf(StatItem.BURNING.getVisible(context)));
    params.put("location_mode", String.valueOf(LocationTracker.isLocationEnabled(context)));
    params.put("scenario", runMode.getTag());
    return params;
  }

  /**
   * Run counts persist in preferences and grow before the tag sync, even if that sync fails.
   */
  public static b_2 tagRunningMode(RunningManager.RunMode runMode, Context context) {
    int outdoor = PrefUtils.getInt("outdoor_number", 0, context);
    int treadmill = PrefUtils.getInt("treadmill_number", 0, context);
    // Every mode other than TREADMILL counts as outdoor.
    if (runMode == RunningManager.RunMode.TREADMILL) {
      treadmill++;
      PrefUtils.putInt("treadmill_number", treadmill, context);
    } else {
      outdoor++;
      PrefUtils.putInt("outdoor_number", outdoor, context);
    }

    // On a tie both flags are true and both tags are kept. With outdoor 4 and treadmill 2, only
    // the outdoor tag is kept.
    final boolean addTreadmill = (treadmill >= outdoor);
    final boolean addOutdoor = (treadmill <= outdoor);

    final TagManager tagManager = UmengHelper.getPushAgent(context)
        .getTagManager();
    return TagUtils.listTags(tagManager)
        .a(d.c.b0.b_2.b())
        .b(d.c.b0.b_2.b())
        .a((g_2<String>) tag -> {
          if (!addOutdoor && tag.equals(UmengHelper.TrainingMode.OUTDOOR.getTag())) {
            TagUtils.deleteTag(tagManager, tag)
                .a();
          } else if (!addTreadmill && tag.equals(UmengHelper.TrainingMode.TREADMILL.getTag())) {
            TagUtils.deleteTag(tagManager, tag)
                .a();
          }
        })
        .b()
        .a((tags, t) -> {
          // Because of else-if, at most one tag is added per call. On a tie with both tags
          // missing, only treadmill is added.
          if (addTreadmill && !tags.contains(UmengHelper.TrainingMode.TREADMILL.getTag())) {
            TagUtils.addTag(tagManager, UmengHelper.TrainingMode.TREADMILL.getTag())
                .a();
          } else if (addOutdoor && !tags.contains(UmengHelper.TrainingMode.OUTDOOR.getTag())) {
            TagUtils.addTag(tagManager, UmengHelper.TrainingMode.OUTDOOR.getTag())
                .a();
          }
        })
        .b((tags, t) -> {
          // Errors are reported to analytics, not passed on to the subscriber.
          if (t != null) {
            UmengHelper.reportError(context, t);
          }
        });
  }

}
