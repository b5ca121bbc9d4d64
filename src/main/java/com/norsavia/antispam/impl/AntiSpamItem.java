/*
 * Serializable anti-spam list entry with public fields: a black or white type, event-type bits,
 * and bits telling which of the phone and text masks count. equals and hashCode look only at the
 * masks flagged valid, so duplicate checks in AntiSpamStorage ignore fields that are not in use.
 */
package com.norsavia.antispam.impl;

import com.dorrarex.components.utils.HashUtils;

import java.io.Serializable;

public class AntiSpamItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int SMS = 2;

    public static final int VOICE = 1;

    public static final int WHITE_ITEM = 2;

    public static final int BLACK_ITEM = 1;

    public static final int PHONE_NUMBER_MASK = 1;

    public static final int TEXT_MASK = 2;

    public static final int MAX_TEXT_LENGTH = 140;

    public String mPhoneNumberMask;

    public String mTextMask;

    public int mCellEventTypes;

    public int mCellValidFields;

    public int mItemType;

    public AntiSpamItem() {
    }

    public AntiSpamItem(int itemType) {
        mItemType = itemType;
    }

    /**
     * Field-by-field copy; AntiSpamStorage.getItem hands these out so callers cannot change stored
     * entries.
     */
    public AntiSpamItem(AntiSpamItem other) {
        mItemType = other.mItemType;
        mCellEventTypes = other.mCellEventTypes;
        mCellValidFields = other.mCellValidFields;
        mPhoneNumberMask = other.mPhoneNumberMask;
        mTextMask = other.mTextMask;
    }

    @Override
    public boolean equals(Object item2) {
        if (item2 == null || (item2 instanceof AntiSpamItem == false)) {
            return false;
        }
        AntiSpamItem other = (AntiSpamItem) item2;
        if (other == this) {
            return true;
        }
        // Event types only need to overlap: VOICE (1) and VOICE|SMS (3) share bit 1 and can match,
        // while VOICE and SMS (2) never do.
        if ((mCellEventTypes & other.mCellEventTypes) == 0) {
            return false;
        }
        if (mCellValidFields != other.mCellValidFields) {
            return false;
        }
        int matchFlags = 0;
        if ((mCellValidFields & PHONE_NUMBER_MASK) != 0) {
            if (mPhoneNumberMask.equals(other.mPhoneNumberMask)) {
                matchFlags |= PHONE_NUMBER_MASK;
            }
        }
        if ((mCellValidFields & TEXT_MASK) != 0) {
            if (mTextMask.equalsIgnoreCase(other.mTextMask)) {
                matchFlags |= TEXT_MASK;
            }
        }
        // Each flagged mask must match; with mCellValidFields 3, equal numbers but different texts
        // give matchFlags 1, so the result is false.
        return matchFlags == mCellValidFields;
    }

    @Override
    public int hashCode() {
        int hash = 23;
        hash = HashUtils.combineHash(hash, mCellValidFields);
        if ((mCellValidFields & PHONE_NUMBER_MASK) != 0) {
            hash = HashUtils.combineHash(hash, mPhoneNumberMask.hashCode());
        }
        if ((mCellValidFields & TEXT_MASK) != 0) {
            hash = HashUtils.combineHash(hash, caseInsensitiveHash(mTextMask));
        }

        return hash;
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            // Folds case the way String.equalsIgnoreCase compares, upper then lower, so "Ab" and
            // "aB" hash alike, in step with the text test in equals.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }

}
