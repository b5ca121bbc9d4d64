/*
 * Reports whether an event's address belongs to a stored contact, returning the white-list phone
 * flag 8 if at least one contact id is found and 0 otherwise.
 */
package norsavia.core;

import android.content.Context;
import android.os.Build;

final class ContactMatchChecker {
    private Context context;

    public ContactMatchChecker(Context context) {
        this.context = context;
    }

    public final int countContactMatches(CellEvent call) {
        int outcome = 0;
        if (ContactLookup.instance == null) {
            // The lookup is created lazily on first use and kept in ContactLookup.instance; API
            // levels below ECLAIR get the legacy implementation.
            ContactLookup.instance = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) ? new LegacyContactLookup() : new ContactsContractLookup();
        }
        if (ContactLookup.instance.getContactIds(context, call.address).size() > 0) {
            // Contact found - set whitelist flag
            outcome = 8;
        }
        return outcome;
    }
}
