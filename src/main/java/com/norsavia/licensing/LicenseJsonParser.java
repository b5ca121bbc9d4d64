/*
 * Parses a license from two tickets: the first into LicenseTicket fields and the second into
 * LicenseData, then requires that the second ticket's signature equals the body hash recorded in
 * the first. The remaining methods are lenient JSON lookups for those classes, returning null or 0
 * instead of throwing, plus a date parser that turns matched timestamp text into epoch
 * milliseconds at zero offset.
 */
package com.norsavia.licensing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norsavia.core.Ticket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SameParameterValue")
public final class LicenseJsonParser {

    public int version = 0;

    @SuppressWarnings("unused")
    private static final String TAG = LicenseJsonParser.class.getSimpleName();

    private final LicenseTicket serialNumberFields;

    private final LicenseData parameters;

    @SuppressWarnings("PublicMethodNotExposedInInterface")
    public LicenseJsonParser(final Ticket ticket, final Ticket stream) throws JSONException, IOException {
        serialNumberFields = new LicenseTicket(this, ticket.toJsonObject());
        parameters = new LicenseData(this, stream.toJsonObject());
        String hash = stream.getSignature();
        // Case-insensitive comparison; a mismatch throws IOException, so no parser is created for
        // tickets whose hashes differ.
        if (!hash.equalsIgnoreCase(serialNumberFields.bodyHash)) {
            throw new IOException();
        }
    }

    /**
     * Returns null when the key is missing or any element is not an integer, never a partial
     * array.
     */
    final int[] getIntArray(final JSONObject object, final String key) {
        try {
            JSONArray jsonArray = object.getJSONArray(key);
            int[] values = new int[jsonArray.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = jsonArray.getInt(i);
            }
            return values;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Each string is parsed as a full timestamp, and a string with no match becomes 0; a missing
     * or null key gives null.
     */
    long[] getLongArray(final JSONObject object, final String key) {
        String[] stringArray = getStringArray(object, key);
        if (stringArray == null) {
            return null;
        }
        long[] values = new long[stringArray.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = parseDate(stringArray[i], true);
        }
        return values;
    }

    /**
     * Null instead of an exception when the key is missing.
     */
    final String getOptString(final JSONObject object, final String key) {
        try {
            return object.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    final String[] getStringArray(final JSONObject object, final String key) {
        // An explicit JSON null and a missing key both give null before any array access.
        if (object.isNull(key)) {
            return null;
        }
        try {
            JSONArray jsonArray = object.getJSONArray(key);
            String[] values = new String[jsonArray.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = jsonArray.getString(i);
            }
            return values;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 0 when the key is missing or not numeric, so absence cannot be told apart from an explicit
     * 0.
     */
    int getOptInt(final JSONObject object, final String key) {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Converts timestamp text to epoch milliseconds in a zero-offset time zone, or returns 0 when
     * the pattern finds no match.
     */
    static long parseDate(String dataString, boolean includeTime) {
        Pattern dataPattern = Pattern.compile(StringDecryptor.decryptString(""));
        Matcher m = dataPattern.matcher(dataString);
        List<String> items = new ArrayList<>();
        // Each match adds seven groups in order: year, month, day, hour, minute, second and
        // microsecond; only the first match is read below.
        while (m.find()) {
            items.add(m.group(1));
            items.add(m.group(2));
            items.add(m.group(3));
            items.add(m.group(4));
            items.add(m.group(5));
            items.add(m.group(6));
            items.add(m.group(7));
        }

        // Fewer than seven items means there was no match at all, since each match adds exactly
        // seven.
        if (items.size() < 7) {
            return 0;
        }

        String year = items.get(0);
        String month = items.get(1);
        String day = items.get(2);
        String hour = items.get(3);
        String minute = items.get(4);
        String second = items.get(5);
        String microsecond = items.get(6);

        TimeZone tz = new SimpleTimeZone(0, StringDecryptor.decryptString(""));
        GregorianCalendar calendar = new GregorianCalendar(tz);
        calendar.set(GregorianCalendar.YEAR, Integer.parseInt(year));
        // Input months are 1-based and Calendar months 0-based, so "03" becomes 2.
        calendar.set(GregorianCalendar.MONTH, Integer.parseInt(month) - 1);
        calendar.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(day));

        int millis;
        if (includeTime) {
            calendar.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(hour));
            calendar.set(GregorianCalendar.MINUTE, Integer.parseInt(minute));
            calendar.set(GregorianCalendar.SECOND, Integer.parseInt(second));
            // Microseconds are truncated to milliseconds: 123456 becomes 123.
            millis = (int) TimeUnit.MICROSECONDS.toMillis(Integer.parseInt(microsecond));
        } else {
            // A date-only value is pushed to the last millisecond of its day, 23:59:59.999.
            calendar.set(GregorianCalendar.HOUR_OF_DAY, 23);
            calendar.set(GregorianCalendar.MINUTE, 59);
            calendar.set(GregorianCalendar.SECOND, 59);
            millis = 999;
        }
        // Every field from year to millisecond is set, so the calendar's creation time does not
        // carry into the result.
        calendar.set(GregorianCalendar.MILLISECOND, millis);

        return calendar.getTimeInMillis();
    }

    final JSONObject getOptObject(final JSONObject object, final String key) {
        try {
            // Null for a missing key, a JSON null, or a value that is not an object.
            if (!object.isNull(key)) {
                return object.getJSONObject(key);
            }
        } catch (JSONException ignored) {
            // Do nothing
        }
        return null;
    }

    @SuppressWarnings("PublicMethodNotExposedInInterface")
    public LicenseTicket getSerialNumberFields() {
        return serialNumberFields;
    }

    @SuppressWarnings("PublicMethodNotExposedInInterface")
    public LicenseData getParameters() {
        return parameters;
    }
}
