package norsavia.core;

import com.dorrarex.components.systemsecurity.SystemSecuritySetting;

// Ordinal lookup table for switches over SystemSecuritySetting.
public final class SystemSettingSwitchMap {
    /**
     * Indexed by ordinal and holding case numbers 1 to 9. A constant left at 0 matches no case.
     * The array is sized from values() at load time, so it covers every constant the runtime enum
     * has.
     */
    public static final int[] $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting = new int[SystemSecuritySetting.values().length];

    static {
        // Each entry has its own try. A constant absent from the runtime enum throws
        // NoSuchFieldError, which skips only that entry and leaves the rest filled.
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.UsbDebugOn.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.InstallNonMarketAppsAllowed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.ActivePasswordProtection.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.DeviceEncryptionSupported.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.DeviceEncrypted.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.BluetoothOn.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.PasswordVisible.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.DevelopmentModeOn.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$systemsecurity$SystemSecuritySetting[SystemSecuritySetting.VerifyAppsOn.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
