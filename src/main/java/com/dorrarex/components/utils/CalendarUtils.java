/*
 * Counts whole hours or days between two calendars by repeatedly adding one unit to a clone of the
 * earlier one until it is no longer before the later one. Any partial remainder rounds up, the
 * result is never negative, and the caller's calendars are left untouched.
 */
package com.dorrarex.components.utils;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class CalendarUtils {
    public static final TimeZone GMT_TIME_ZONE = new SimpleTimeZone(0, "GMT");

    private CalendarUtils() {
    }

    /**
     * Example: for 09:00 and 10:30 the clone becomes 10:00 (count 1), then 11:00 (count 2), then
     * the loop stops and 2 is returned. Swapping the arguments advances the other clone and still
     * gives 2, while equal times give 0.
     */
    public static int hoursBetween(Calendar hour1, Calendar hour2) {
        int hoursBetween = 0;

        Calendar sdate = (Calendar) hour1.clone();
        Calendar edate = (Calendar) hour2.clone();
        int direction = sdate.compareTo(edate) > 0 ? -1 : 1;

        while ((direction > 0 ? sdate.before(edate) : edate.before(sdate))) {
            if (direction > 0) sdate.add(Calendar.HOUR_OF_DAY, 1);
            else edate.add(Calendar.HOUR_OF_DAY, 1);
            hoursBetween++;
        }
        return hoursBetween;
    }

    public static int daysBetween(Calendar day1, Calendar day2) {
        int daysBetween = 0;

        Calendar sdate = (Calendar) day1.clone();
        Calendar edate = (Calendar) day2.clone();
        int direction = sdate.compareTo(edate) > 0 ? -1 : 1;

        while ((direction > 0 ? sdate.before(edate) : edate.before(sdate))) {
            if (direction > 0) sdate.add(Calendar.DAY_OF_MONTH, 1);
            else edate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }
}
