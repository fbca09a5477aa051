package com.rennotec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    /**
     * Returns a String of today's date, as "yyyy-MM-dd"
     */
    public static String getTodayDate() {
        // Locale.US keeps digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        return sdf.format(date);
    }

    // Returns a Date object from a String.
    public static Date parseDate(String d) {
        Date date = null;
        try {
            AppDateFormat f = new AppDateFormat();
            date = f.parse(d);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            // Unparseable input yields the current time rather than null, so callers can't tell it
            // apart from "now".
            date = new Date();
        }

        return date;
    }

    // Returns a String from a date object.
    public static String formatDate(Date date) {
        String dateString = "";
        try {
            AppDateFormat sdf = new AppDateFormat();
            dateString = sdf.format(date);
        }
        catch (Exception e) {
            // On failure the empty string is returned.
            ErrorLogger.log(e);
        }

        return dateString;
    }

    // Return a short string describing the time between now (current system time) and a given date.
    public static String getTimeAgo(Date past) {
        Date now = new Date();
        long timeInMillis = now.getTime() - past.getTime();

        String negativeSign = "";
        if (timeInMillis < 0) {
            // Date is in the future.
            timeInMillis *= -1;
            // Future dates get a leading "-", e.g. two hours ahead gives "-2h".
            negativeSign = "-";
        }

        String timeAgo = "";
        // Integer division truncates, so 47 hours gives "1d" and 59 seconds gives "59s".
        int days = (int) (timeInMillis / (1000 * 60 * 60 * 24));
        if (days > 0) {
            timeAgo = negativeSign + days + "d";
        }
        else {
            int hours = (int) (timeInMillis / (1000 * 60 * 60));
            if (hours > 0) {
                timeAgo = negativeSign + hours + "h";
            }
            else {
                int minutes = (int) (timeInMillis / (1000 * 60));
                if (minutes > 0) {
                    timeAgo = negativeSign + minutes + "m";
                }
                else {
                    int seconds = (int) (timeInMillis / 1000);
                    timeAgo = negativeSign + seconds + "s";
                }
            }
        }

        return timeAgo;
    }

    /**
     * Returns the difference between the given time in millis and the current time.
     */
    public static long getOffsetMillis(long millis) {
        // The result is positive when the given time is ahead of the device clock, e.g. a server
        // 5000 ms ahead yields 5000.
        GregorianCalendar clientCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
        GregorianCalendar serverCalendar = new GregorianCalendar();
        serverCalendar.setTimeInMillis(millis);

        long clientMillis = clientCalendar.getTimeInMillis();
        long serverMillis = serverCalendar.getTimeInMillis();
        long offsetMillis = serverMillis - clientMillis;

        return offsetMillis;
    }
}
