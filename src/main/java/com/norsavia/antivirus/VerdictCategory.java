/*
 * Maps extra verdict categories to numeric ids and back through a static table built at class
 * load; fromInt throws for any id that isn't listed.
 */
package com.norsavia.antivirus;

import android.util.SparseArray;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 *  The enumeration of extra malicious data categories.
 */
@PublicAPI
public enum VerdictCategory {
   /** Adware */
   Adware(1001),

   /** Remote admin */
   RemoteAdmin(1002),

   /** Password tool */
   PswTool(1003),

   /** Monitor */
   Monitor(1004),

   /**
    * Unknown has id 0, so fromInt(0) returns it, while an unlisted id such as 5 throws.
    */
   Unknown(0);

   private int mId;
    private static final SparseArray<VerdictCategory> idMap = new SparseArray<VerdictCategory>();

    static {
        for (VerdictCategory t : VerdictCategory.values())
            idMap.put(t.getId(), t);
    }

    VerdictCategory(int id) {
        this.mId = id;
    }

    public static VerdictCategory fromInt(final int id) {
        final VerdictCategory type = idMap.get(id);
        if (type != null)
            return type;
        else
            throw new IllegalArgumentException("Unknown code: " + id);

    }
    /**
     * Package-private, so callers outside this package can convert only from id to category,
     * through fromInt.
     */
    final int getId() {
        return mId;
    }

}
