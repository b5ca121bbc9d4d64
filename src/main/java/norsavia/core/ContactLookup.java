/*
 * Maps a phone number to contact ids; instance holds a shared implementation.
 */
package norsavia.core;

import android.content.Context;

import java.util.Set;

public abstract class ContactLookup {

    public static ContactLookup instance;

    public abstract Set<Long> getContactIds(Context context, String number);
}
