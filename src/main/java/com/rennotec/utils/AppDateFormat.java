package com.rennotec.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server's date format, in UTC, e.g. "2016-03-10T09:00:00.000Z".
 */
public class AppDateFormat extends SimpleDateFormat {

    public AppDateFormat() {
        super("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
