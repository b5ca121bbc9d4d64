package com.dorrarex.components.systemsecurity;

/**
 * Device settings that bear on its security.
 */
public enum SystemSecuritySetting {
    UsbDebugOn,
    InstallNonMarketAppsAllowed,
    ActivePasswordProtection,
    DeviceEncryptionSupported,
    DeviceEncrypted,
    BluetoothOn,
    PasswordVisible,
    DevelopmentModeOn,
    VerifyAppsOn
}
