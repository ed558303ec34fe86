/*
 * Formats and converts epoch-second timestamps for display with the ThreeTen backport. Each
 * conversion goes through the system default time zone, and display patterns, month names and the
 * today and yesterday labels come from string resources. Months are also packed into a single
 * month index for grouping by year and month, and formatYearMonth turns that index back into text.
 */
package com.jallelor.syrino.util;

import android.content.Context;

import com.jallelor.syrino.R;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Month;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.Locale;

public class TimeUtils {

    public static long currentTimeMillis() {
        return Instant.now().toEpochMilli();
    }

    public static long currentEpochSecond() {
        return Instant.now().getEpochSecond();
    }

    public static String relativeDayLabel(long timeSeconds, Context context) {
        LocalDate date = localDate(timeSeconds);

        // Days are compared as epoch-day counts in the default zone, so exactly one day before
        // today gives the yesterday label; any other day, future ones included, falls back to
        // formatDate.
        if (LocalDate.now().toEpochDay() == date.toEpochDay()) {
            return context.getString(R.string.today);
        } else if (LocalDate.now().toEpochDay() == date.toEpochDay() + 1) {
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

    public static String formatTime(long timeSeconds, Context context) {
        LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(timeSeconds),
                org.threeten.bp.ZoneId.systemDefault());
        // The time pattern is used with the default locale, while formatDate passes the locale
        // from LocaleUtils.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(context.getString(R.string.time));
        return formatter.format(dateTime);
    }

    public static String formatHourMinute(int hour, int minute, Context context) {
        return context.getString(R.string.hour_minute, twoDigits(hour), twoDigits(minute));
    }

    public static int monthIndex(long timeSeconds) {
        LocalDate date = localDate(timeSeconds);
        // Year Y and month M give Y*12 + M - 1, so consecutive months differ by one, even across a
        // year boundary.
        return date.getYear() * 12 + date.getMonthValue() - 1;
    }

    public static LocalDateTime zonedDateTime(long timeSeconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(timeSeconds),
                org.threeten.bp.ZoneId.systemDefault());
    }

    public static String twoDigits(int num) {
        // Values 0 to 9 get a leading zero, so 5 gives "05"; 10 and above are returned unchanged.
        if (num == 0) {
            return "00";
        } else if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    public static LocalDate localDate(long epocSeconds) {
        return zonedDateTime(epocSeconds).toLocalDate();
    }

    public static String monthName(int month, Context context) {
        // month runs from 1 to 12 and indexes the month name array at month - 1.
        return context.getResources().getStringArray(R.array.month)[month - 1];
    }

    public static String formatMonth(Month month, Context context) {
        return monthName(month.getValue(), context);
    }

    public static String formatYearMonth(int monthIndex, Context context) {
        // Reverses monthIndex: index 122 gives year 122 / 12 = 10 and month (122 % 12) + 1 = 3.
        int year = monthIndex / 12;
        return context.getString(R.string.year_month, monthName((monthIndex % 12) + 1, context), year);
    }

    public static String formatDate(long timeSeconds, Context context) {
        LocalDate date = localDate(timeSeconds);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(context.getString(R.string.date),
                LocaleUtils.getLocale(context));
        return formatter.format(date);
    }

    public static long parseUtcTime(String utcTime) {
        // Accepts only whole seconds followed by a literal Z and reads the text as UTC; text in
        // any other shape makes parse throw DateTimeParseException.
        DateTimeFormatter formatter = DateTimeFormatter
                .ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .withZone(org.threeten.bp.ZoneId.of("UTC"));
        return formatter
                .parse(utcTime, Instant.FROM)
                .getEpochSecond();
    }

}
