/*
 * Static helpers for the AVOSCloud feedback library. They start it from manifest meta-data, open
 * the default feedback thread, and keep a few small values in a private preferences file named
 * after the package plus "_leancloud". checkNewReplies syncs the default thread, keeps developer
 * replies newer than a stored time and shows one notification for them. saveLastTime is what moves
 * that stored time forward, and checkNewReplies never calls it. buildContact joins the user's
 * identity, the stored raw contact and a fixed device description into one string.
 */
package com.jallelor.syrino.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.feedback.ui.FeedbackActivity;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.NotificationHelper;
import com.jallelor.syrino.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackHelper {

    private FeedbackHelper() {
    }

    /**
     * Built once when the class loads, from Build fields. There is no space between PRODUCT and
     * MODEL, so the text reads "... on <MANUFACTURER> <PRODUCT><MODEL>(Android <RELEASE> API
     * <SDK_INT>)".
     */
    private static final String userAgent = "1.2.2 HUAWEI release on " + Build.MANUFACTURER + " " + Build.PRODUCT + Build.MODEL +
            "(Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + ")";

    private static final String tag = FeedbackHelper.class.getSimpleName();


    /**
     * Uses the same R.id.notification_id_feedback that checkNewReplies shows its notification
     * under.
     */
    public static void cancelNotification(Context context) {
        NotificationHelper.cancelNotification(R.id.notification_id_feedback, context);
    }

    private static FeedbackAgent createFeedbackAgent(Context context) {
        return new FeedbackAgent(context);
    }

    /**
     * Each call creates a new agent, and nothing is cached between calls.
     */
    public static FeedbackThread getFeedbackThread(Context context) {
        return createFeedbackAgent(context).getDefaultThread();
    }

    /**
     * Sets the timestamp lazily. The first call stores the current time, and every later call
     * returns that stored value. A stored 0 counts as unset.
     */
    public static Date getInstructTime(Context context) {
        final String key = "pref_key_instruct_time";
        long time = getPrefs(context).getLong(key, 0);
        if (time == 0) {
            time = TimeUtils.currentTimeMillis();
            getPrefs(context).edit().putLong(key, time).apply();
        }
        return new Date(time);
    }

    public static String getRawContact(Context context) {
        return getPrefs(context).getString("pref_key_raw_contact", "");
    }

    /**
     * Every preference helper in this class reads and writes this one private file.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                context.getPackageName() + "_leancloud", Context.MODE_PRIVATE);
    }

    public static void initAvosCloud(Context context) {
        Bundle bundle = AppUtils.getMetaData(context);
        String id = bundle.getString("LEANCLOUD_APPID");
        String key = bundle.getString("LEANCLOUD_APPKEY");

        // Both the id and the key must be non-empty. If either is missing, initialisation is
        // skipped and only an info line is logged.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
            com.avos.avoscloud.AVOSCloud.initialize(context, id, key);
        } else {
            Log.i(tag, "initializeAVOSCloud: appId or appKey not found, skipping");
        }
    }

    /**
     * The value is stored as a string. If it is missing the result is 0, so every developer reply
     * counts as new. A value that is not a number makes Long.valueOf throw NumberFormatException.
     */
    private static long getLastTime(Context context) {
        String time = getPrefs(context).getString("pref_key_last_time", null);
        if (time == null) {
            return 0;
        } else {
            return Long.valueOf(time);
        }
    }

    public static void checkNewReplies(final Context context) {
        createFeedbackAgent(context).getDefaultThread().sync(new FeedbackThread.SyncCallback() {
            @Override
            public void onCommentsFetch(List<Comment> list, AVException error) {
                AppLog.debug("");
                List<Comment> newlyComments = new ArrayList<>();

                // The threshold is read once for each sync and compared with each comment's
                // creation time in milliseconds.
                long lastTime = getLastTime(context);
                for (Comment comment : list) {
                    // The comparison is strict, so a reply stamped exactly at the stored time is
                    // excluded. Only replies whose getCommentType() equals Comment.CommentType.DEV are kept.
                    if (comment.getCreatedAt().getTime() > lastTime) {
                        if (Comment.CommentType.DEV.equals(comment.getCommentType())) {
                            newlyComments.add(comment);
                        }
                    }
                }
                // If there are no new developer replies, nothing is shown.
                if (newlyComments.size() == 0) {
                    return;
                } else {
                    String detail;
                    // With one reply, detail is that reply's text and the big-text style shows it.
                    // With three replies, detail is new_feedback_replies_lite formatted with 3,
                    // and the inbox style lists the three texts.
                    if (newlyComments.size() == 1) {
                        detail = newlyComments.get(0).getContent();
                    } else {
                        detail = context.getString(R.string.new_feedback_replies_lite, newlyComments.size());
                    }

                    // The notification id, turned into a string, is passed as the first argument,
                    // and FeedbackActivity.class goes to the builder helper. The notification
                    // cancels itself on tap, has low priority, and its ticker is
                    // notification_feedback_message formatted with detail.
                    NotificationCompat.Builder builder = NotificationHelper.createBuilderWithTitleRes(
                            String.valueOf(R.id.notification_id_feedback), R.mipmap.ic_armband, R.string.notification_feedback_title,
                            detail, FeedbackActivity.class, context)
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setTicker(context.getString(R.string.notification_feedback_message, detail));
                    if (newlyComments.size() == 1) {
                        builder.setStyle(NotificationHelper.createBigTextStyleRes(R.string.notification_feedback_title,
                                detail, context));
                    } else {
                        List<CharSequence> lines = new ArrayList<>();
                        for (Comment comment : newlyComments) {
                            lines.add(comment.getContent());
                        }
                        builder.setStyle(NotificationHelper.createInboxStyleRes(R.string.notification_feedback_title, lines, context));
                    }
                    NotificationHelper.showNotification(R.id.notification_id_feedback, builder.build(), context);
                }
            }

            @Override
            public void onCommentsSend(List<Comment> list, AVException error) {
                AppLog.debug("");
            }
        });
    }

    /**
     * Stored as a decimal string because getLastTime parses it back with Long.valueOf.
     */
    public static void saveLastTime(long time, Context context) {
        getPrefs(context).edit().putString("pref_key_last_time", Long.toString(time)).apply();
    }


    public static void saveRawContact(String contact, Context context) {
        getPrefs(context).edit().putString("pref_key_raw_contact", contact).apply();
    }

    /**
     * For user name N, phone P and raw contact C the result is "N(P): C [<userAgent>]". With a
     * null user it is "Unlogin: C [<userAgent>]". An unset raw contact adds an empty string.
     */
    public static String buildContact(Context context, User user) {
        StringBuilder builder = new StringBuilder();
        if (user != null) {
            builder.append(user.getUserName());
            builder.append("(");
            builder.append(user.getPhoneNumber());
            builder.append("): ");
        } else {
            builder.append("Unlogin: ");
        }
        builder.append(FeedbackHelper.getRawContact(context));
        builder.append(" [");
        builder.append(userAgent);
        builder.append("]");
        return builder.toString();
    }
}
