package br.com.fs.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them (day/month/year and the time to the minute).
 */
public final class DateUtils {

    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm";

    private DateUtils() {
    }

    public static String toFormat(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
    }
}
