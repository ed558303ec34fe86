package com.jallelor.syrino.util;

import android.content.Context;

import com.jallelor.syrino.R;

import g.c.a.e_2;
import g.c.a.f_2;
import g.c.a.g_2;
import g.c.a.i;
import g.c.a.v.b_2;

import java.util.Locale;

public class TimeUtils {

    public static long currentTimeMillis() {
        return e_2.now().toEpochMilli();
    }

    public static long currentEpochSecond() {
        return e_2.now().getEpochSecond();
    }

    /**
     * Compares calendar days in the system default zone. The same day gives "today", one day
     * earlier gives "yesterday", and anything else gives the localized date.
     */
    public static String relativeDayLabel(long timeSeconds, Context context) {
        f_2 date = localDate(timeSeconds);

        if (f_2.now().toEpochDay() == date.toEpochDay()) {
            return context.getString(R.string.today);
        } else if (f_2.now().toEpochDay() == date.toEpochDay() + 1) {
            return context.getString(R.string.yesterday);
        }

        return formatDate(timeSeconds, context);
    }

    public static String formatDateTime(long timeSeconds, Context context) {
        return String.format(context.getString(R.string.date_time), relativeDayLabel(timeSeconds, context),
                formatTime(timeSeconds, context));
    }

    public static String formatDuration(int hour, int minute, int second, Context context) {
        return context.getString(R.string.duration, twoDigits(hour), twoDigits(minute),
                twoDigits(second));
    }

    /**
     * Formatted in the system default zone with the pattern from R.string.time.
     */
    public static String formatTime(long timeSeconds, Context context) {
        g_2 dateTime = g_2.ofInstant(e_2.ofEpochSecond(timeSeconds),
                g.c.a.q.systemDefault());
        b_2 formatter = b_2.a(context.getString(R.string.time));
        return formatter.a(dateTime);
    }

    public static String formatHourMinute(int hour, int minute, Context context) {
        return context.getString(R.string.hour_minute, twoDigits(hour), twoDigits(minute));
    }

    /**
     * Zero-based month count from year 0, so year 10, month 3 gives 10*12 + 3 - 1 = 122.
     * formatYearMonth reverses this.
     */
    public static int monthIndex(long timeSeconds) {
        f_2 date = localDate(timeSeconds);
        return date.getYear() * 12 + date.getMonthValue() - 1;
    }

    public static g_2 zonedDateTime(long timeSeconds) {
        return g_2.ofInstant(e_2.ofEpochSecond(timeSeconds),
                g.c.a.q.systemDefault());
    }

    /**
     * Pads single digits, so 7 gives "07" and 0 gives "00".
     */
    public static String twoDigits(int num) {
        if (num == 0) {
            return "00";
        } else if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    public static f_2 localDate(long epocSeconds) {
        return zonedDateTime(epocSeconds).toLocalDate();
    }

    /**
     * month is 1-based, from 1 to 12, and indexes the month string array.
     */
    public static String monthName(int month, Context context) {
        return context.getResources().getStringArray(R.array.month)[month - 1];
    }

    public static String formatMonth(i month, Context context) {
        return monthName(month.getValue(), context);
    }

    /**
     * Reverses monthIndex: 122 / 12 = year 10, and 122 % 12 + 1 = month 3.
     */
    public static String formatYearMonth(int yearMonth1, Context context) {
        int year = yearMonth1 / 12;
        return context.getString(R.string.year_month, monthName((yearMonth1 % 12) + 1, context), year);
    }

    public static String formatDate(long timeSeconds, Context context) {
        f_2 date = localDate(timeSeconds);
        b_2 formatter = b_2.a(context.getString(R.string.date),
                LocaleUtils.getLocale(context));
        return formatter.a(date);
    }

    /**
     * The input must match the literal pattern, including the quoted T and trailing Z, and is read
     * in UTC. The result is whole epoch seconds.
     */
    public static long parseUtcTime(String utcTime) {
        b_2 formatter = b_2
                .a("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .a(g.c.a.q.of("UTC"));
        return formatter
                .a(utcTime, e_2.FROM)
                .getEpochSecond();
    }

}
