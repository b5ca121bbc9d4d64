/*
 * Finds contact ids for a phone number in the Contacts.Phones provider. It matches the number_key
 * column with a LIKE clause that Helpers.buildLikeClause builds over the shortened number.
 */
package norsavia.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.HashSet;
import java.util.Set;

public final class LegacyContactLookup extends ContactLookup {
    @Override
    public final Set<Long> getContactIds(Context context, String phoneNumber) {
        Set<Long> contactIds;
        String lastTenDigits = Helpers.extractLastTenDigits(phoneNumber);
        contactIds = new HashSet<Long>();
        // A null or empty shortened number returns the empty set without querying.
        if (!(lastTenDigits == null || lastTenDigits.length() == 0)) {
            Set numbers = new HashSet();
            numbers.add(lastTenDigits);
            StringBuffer selection = Helpers.buildLikeClause("number_key", numbers);
            Cursor cursor = context.getContentResolver().query(Contacts.Phones.CONTENT_URI, new String[]{"person", "number_key"}, selection.toString(), null, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Column 0 is person, taken as the contact id; the set keeps each id once.
                        contactIds.add(cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return contactIds;
    }
}
