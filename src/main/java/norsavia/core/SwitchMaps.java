/*
 * Lookup tables from the ordinal of each Verdict and DeviceType constant to a case number from 1
 * to 3, used for switching by ordinal.
 */
package norsavia.core;

import com.norsavia.shared.SdkUtils.DeviceType;
import com.norsavia.wifi.Verdict;

public final class SwitchMaps {
    /**
     * Sized from values() so every ordinal has a slot; a slot not set below stays 0.
     */
    public static final int[] $SwitchMap$com$norsavia$wifi$Verdict = new int[Verdict.values().length];
    public static final int[] $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType;

    static {
        try {
            // Each assignment is wrapped so that a constant missing from the loaded enum throws
            // NoSuchFieldError, which is swallowed; that slot stays 0 and the other slots still
            // fill.
            $SwitchMap$com$norsavia$wifi$Verdict[Verdict.Unknown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$wifi$Verdict[Verdict.Safe.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$wifi$Verdict[Verdict.Unsafe.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType = new int[DeviceType.values().length];
        try {
            $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType[DeviceType.Unknown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType[DeviceType.Phone.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$shared$SdkUtils$DeviceType[DeviceType.Tablet.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
