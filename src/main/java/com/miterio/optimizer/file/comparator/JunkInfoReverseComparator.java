/*
 * Orders JunkInfo entries largest size first; on equal sizes, null or empty names go last and
 * other names sort alphabetically, so sizes 10 and 5 order as 10, 5.
 */
package com.miterio.optimizer.file.comparator;

import android.text.TextUtils;

import com.miterio.optimizer.file.model.JunkInfo;

import java.util.Comparator;

public final class JunkInfoReverseComparator implements Comparator<JunkInfo> {

    @Override
    public int compare(JunkInfo lhs, JunkInfo rhs) {
        if (lhs.getSize() < rhs.getSize()) {
            return 1;
        } else if (lhs.getSize() > rhs.getSize()) {
            return -1;
        } else {
            if (TextUtils.isEmpty(lhs.getName())) {
                return TextUtils.isEmpty(rhs.getName()) ? 0 : 1;
            }
            if (TextUtils.isEmpty(rhs.getName())) {
                return -1;
            }
            return lhs.getName().compareTo(rhs.getName());
        }
    }

}
