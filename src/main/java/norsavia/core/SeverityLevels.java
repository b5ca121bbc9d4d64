/*
 * Looks up SeverityLevel constants by numeric code, using a table filled once when the class
 * loads.
 */
package norsavia.core;

import android.util.SparseArray;

import com.norsavia.antivirus.SeverityLevel;

public final class SeverityLevels {
    private static final SparseArray<SeverityLevel> levelsByCode = new SparseArray<>();

    static {
        for (SeverityLevel level : SeverityLevel.values()) {
            // If two constants share a code, the later one in values() order wins.
            levelsByCode.put(level.getCode(), level);
        }
    }

    public static SeverityLevel fromCode(int code) {
        SeverityLevel level = levelsByCode.get(code);
        // An unknown code throws instead of returning null.
        if (level == null) {
            throw new IllegalArgumentException("Unknown code: " + code);
        }
        return level;
    }
}
