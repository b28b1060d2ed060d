package com.pritetix.tmgeotracker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them and send them to the server, "dd MMMM yyyy" (e.g. "05 March
 * 2026"), the pattern the date pickers parse them back with; days as weekday names.
 */
public class DateTimeUtils {
    private static final String DATE_FORMAT = "dd MMMM yyyy";
    private static final String DAY_FORMAT = "EEEE";

    public static String getCurrentDate() {
        return getFromDate(new Date());
    }

    public static String getFromDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
    }

    public static String getOneDayPrevious() {
        return getFromDate(yesterday());
    }

    /**
     * The weekday of the driver details screen's default day, which is yesterday.
     */
    public static String getTodayDay() {
        return getTodayDay(yesterday());
    }

    public static String getTodayDay(Date date) {
        return new SimpleDateFormat(DAY_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * The weekday of the journey search's default day, which is today.
     */
    public static String getTodayDayGeo() {
        return getTodayDay(new Date());
    }

    /**
     * Parses a date made by getFromDate; text in any other form gives the current time.
     */
    public static Date getDate(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    private static Date yesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }
}
