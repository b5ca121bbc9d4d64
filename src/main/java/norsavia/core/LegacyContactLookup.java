package norsavia.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.HashSet;
import java.util.Set;

public final class LegacyContactLookup extends ContactLookup {
    @Override
    public final Set<Long> getContactIds(Context context, String str) {
        Set<Long> hashSet;
        String extractLastTenDigits = Helpers.extractLastTenDigits(str);
        hashSet = new HashSet<Long>();
        if (!(extractLastTenDigits == null || extractLastTenDigits.length() == 0)) {
            Set hashSet2 = new HashSet();
            hashSet2.add(extractLastTenDigits);
            StringBuffer buildLikeClause = Helpers.buildLikeClause("number_key", hashSet2);
            Cursor query = context.getContentResolver().query(Contacts.Phones.CONTENT_URI, new String[]{"person", "number_key"}, buildLikeClause.toString(), null, null);
            try {
                if (query.moveToFirst()) {
                    do {
                        hashSet.add(query.getLong(0));
                    } while (query.moveToNext());
                }
            } finally {
                query.close();
            }
        }
        return hashSet;
    }
}
