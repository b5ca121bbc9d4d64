/*
 * Finds contact ids for a phone number through the ContactsContract phone-lookup filter. It first
 * tries the number returned by Helpers.extractLastTenDigits, and tries the number as given only
 * when that finds nothing. Each phone-lookup row supplies a lookup key, which a second query on
 * the Data table turns into contact_id values collected in a set. A null or empty shortened number
 * skips both queries and gives an empty set.
 */
package norsavia.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashSet;
import java.util.Set;

public class ContactsContractLookup extends ContactLookup {
    /**
     * Closes cursor on every exit. Column 1 is the lookup key that getContactIds requests.
     */
    private static Set<Long> collectContactIds(Cursor cursor, Context context) {
        Set<Long> contactIds = new HashSet();
        try {
            if (cursor.moveToFirst()) {
                do {
                    // One Data query runs per lookup key; rows that share a contact_id add it
                    // once, since the result is a set.
                    Cursor dataCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"_id", "data1", "contact_id"}, "lookup=?", new String[]{cursor.getString(1)}, null);
                    try {
                        if (dataCursor.moveToFirst()) {
                            do {
                                contactIds.add((long) dataCursor.getInt(2));
                            } while (dataCursor.moveToNext());
                        }
                    } finally {
                        // A null dataCursor makes moveToFirst and then this close throw
                        // NullPointerException. The outer catch turns that into returning the ids
                        // gathered so far.
                        dataCursor.close();
                    }
                } while (cursor.moveToNext());
            }
        } catch (NullPointerException e) {
            // A null cursor lands here and yields an empty result
            if (cursor != null) {
                cursor.close();
            }
            return contactIds;
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactIds;
    }

    @Override
    public final Set<Long> getContactIds(Context context, String number) {
        String lastTenDigits = Helpers.extractLastTenDigits(number);
        if (!(lastTenDigits == null || lastTenDigits.length() == 0)) {
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, lastTenDigits);
            Cursor cursor = context.getContentResolver().query(lookupUri, new String[]{"display_name", "lookup"}, null, null, null);
            Set<Long> contactIds = collectContactIds(cursor, context);
            // The second query uses the unmodified number, so a match that the shortened form
            // missed can still be found.
            if (contactIds.isEmpty()) {
                lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number);
                cursor = context.getContentResolver().query(lookupUri, new String[]{"display_name", "lookup"}, null, null, null);
                contactIds = collectContactIds(cursor, context);
            }
            return contactIds;
        }
        return new HashSet();
    }
}
