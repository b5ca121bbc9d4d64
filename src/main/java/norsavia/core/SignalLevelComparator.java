/*
 * Raw Comparator that casts both arguments to ScanResult and orders them by level, highest first.
 */
package norsavia.core;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class SignalLevelComparator implements Comparator {
    private SignalLevelComparator() {
    }

    /**
     * The byte argument is ignored; it only gives code outside the class a constructor to call.
     */
    SignalLevelComparator(byte b) {
        this();
    }

    // Orders by signal level, strongest first.
    @Override
    public final int compare(Object o1, Object o2) {
        ScanResult r1 = (ScanResult) o1;
        ScanResult r2 = (ScanResult) o2;
        // Example: levels -40 and -70 return -1, so -40 sorts first.
        if (r1.level > r2.level) {
            return -1;
        }
        return r1.level == r2.level ? 0 : 1;
    }
}
