/*
 * Public-field record of one quarantined file with two notions of sameness: areEqualById compares
 * only the quarantine name, while equals and hashCode use the name, file name, path, virus name
 * and catch date but leave out mCatchDateStr.
 */
package com.norsavia.antivirus;

import android.text.TextUtils;

import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Information about concrete quarantined item.
 */
@PublicAPI
public final class QuarantineItemInfo {

    //Quarantine entry name.
    public String mQuarantineName;

    //Catch date (UNIX timestamp).
    public long mCatchDate;

    //Catch date string. Returned only from restore functions.
    public String mCatchDateStr;

    //Original file name.
    public String mFileName;

    //Original file path.
    public String mFilePath;

    //Detected virus name.
    public String mVirusName;

    public static boolean areEqualById(QuarantineItemInfo item1, QuarantineItemInfo item2) {
        if (item1 == item2) {
            return true;
        }

        if (item1 == null || item2 == null) {
            return false;
        }

        // TextUtils.equals treats two null names as equal, so two items with no name match.
        return TextUtils.equals(item1.mQuarantineName, item2.mQuarantineName);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison rejects any other type; null already fails here.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        QuarantineItemInfo that = (QuarantineItemInfo) o;

        return mCatchDate == that.mCatchDate
                && TextUtils.equals(mFileName, that.mFileName)
                && TextUtils.equals(mFilePath, that.mFilePath)
                && TextUtils.equals(mVirusName, that.mVirusName)
                && TextUtils.equals(mQuarantineName, that.mQuarantineName);
    }

    @Override
    public final int hashCode() {
        int result = 23;
        // Null strings contribute 0, in step with the null-tolerant TextUtils checks in equals.
        result = HashUtils.combineHash(result, mFileName != null ? mFileName.hashCode() : 0);
        result = HashUtils.combineHash(result, mFilePath != null ? mFilePath.hashCode() : 0);
        result = HashUtils.combineHash(result, mVirusName != null ? mVirusName.hashCode() : 0);
        result = HashUtils.combineHash(result, mQuarantineName != null ? mQuarantineName.hashCode() : 0);
        // Folds the long into an int: 2^32 + 5 gives 1 XOR (2^32 + 5), whose low 32 bits are 4.
        result = HashUtils.combineHash(result, (int) (mCatchDate ^ (mCatchDate >>> 32)));
        return result;
    }
}
