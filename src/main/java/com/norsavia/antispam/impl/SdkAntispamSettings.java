package com.norsavia.antispam.impl;

import java.io.Serializable;

/**
 * Call filter settings, stored with the lists in {@link AntiSpamStorage}. The black/white flags
 * are bits: 1 black list, 2 white list.
 */
public final class SdkAntispamSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mBlackWhiteFlags = AntiSpamItem.BLACK_ITEM;

    private boolean mBlockNonNumeric;

    private boolean mCheckContacts;

    public int getBlackWhiteFlags() {
        return mBlackWhiteFlags;
    }

    public void setBlackWhiteFlags(int flags) {
        mBlackWhiteFlags = flags;
    }

    public boolean blockNonNumeric() {
        return mBlockNonNumeric;
    }

    public void setBlockNonNumeric(boolean block) {
        mBlockNonNumeric = block;
    }

    public boolean checkContacts() {
        return mCheckContacts;
    }

    public void setCheckContacts(boolean check) {
        mCheckContacts = check;
    }
}
