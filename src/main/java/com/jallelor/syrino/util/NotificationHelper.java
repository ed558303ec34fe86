/*
 * Builds and posts notifications. createBuilderWithTitleRes makes a builder on a channel with a
 * tap action, the caller may attach one of the two styles with setStyle and build it, and
 * showNotification posts the result under an id that cancelNotification later removes. Titles are
 * string resources resolved through the given context.
 */
package com.jallelor.syrino.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

public class NotificationHelper {

    /**
     * A builder with the icon, the title, the text and a tap that opens activityClass. On Android
     * 8 and later the channel is created first, named by the title.
     */
    public static NotificationCompat.Builder createBuilderWithTitleRes(String channelId,
                                                                       @DrawableRes int smallIcon,
                                                                       @StringRes int title,
                                                                       String text,
                                                                       Class<?> activityClass,
                                                                       Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes only its name, not its importance, so
            // calling this for every notification still leaves one channel per id.
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // IMPORTANCE_LOW shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(title), NotificationManager.IMPORTANCE_LOW));
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, intents for the same activity class match,
        // so all such notifications share one PendingIntent, updated to the latest intent.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, activityClass), PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id must match the channel created above for the notification to show on
        // Android 8 and later.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(context.getString(title))
                .setContentText(text)
                .setContentIntent(intent);
    }

    public static NotificationCompat.Style createBigTextStyleRes(@StringRes int title, String text,
                                                                 Context context) {
        // Shows the full text when the notification is expanded, with its own title in place of
        // the content title.
        return new NotificationCompat.BigTextStyle()
                .setBigContentTitle(context.getString(title))
                .bigText(text);
    }

    /**
     * One line per entry, in list order.
     */
    public static NotificationCompat.Style createInboxStyleRes(@StringRes int title,
                                                               List<CharSequence> lines,
                                                               Context context) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle()
                .setBigContentTitle(context.getString(title));
        // An empty list gives a style with only the title.
        for (CharSequence line : lines) {
            style.addLine(line);
        }
        return style;
    }

    /**
     * A notification shown under an id replaces the one shown before under that id.
     */
    public static void showNotification(int id, Notification notification, Context context) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    public static void cancelNotification(int id, Context context) {
        // Removes the notification shown under that id; an id with nothing shown does nothing.
        NotificationManagerCompat.from(context).cancel(id);
    }

}
