package norsavia.core;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.provider.Settings;

import com.dorrarex.components.systemsecurity.SystemSecuritySetting;

public final class DefaultSystemSettingChecker implements SystemSettingChecker {
    private final Context context;

    private DefaultSystemSettingChecker(Context context) {
        this.context = context;
    }

    /**
     * The byte argument is never read. It only gives this public constructor a signature distinct
     * from the private one.
     */
    public DefaultSystemSettingChecker(Context context, byte b) {
        this(context);
    }

    @Override
    public final boolean isEnabled(SystemSecuritySetting setting) {
        Context detectedContext = this.context;
        switch (setting) {
            case UsbDebugOn:
                // Settings reads count as enabled only for exactly 1; every other value counts as
                // disabled.
                return Helpers.getSettingsInt(detectedContext, Settings.Global.ADB_ENABLED, Settings.Secure.ADB_ENABLED) == 1;
            case InstallNonMarketAppsAllowed:
                return Helpers.getSettingsInt(detectedContext, Settings.Global.INSTALL_NON_MARKET_APPS, Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
            case ActivePasswordProtection:
                return SecurityLockUtils.isLockSecured(detectedContext);
            case DeviceEncryptionSupported:
                DevicePolicyManager dmm = (DevicePolicyManager) detectedContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                // A missing policy service reports unsupported instead of throwing.
                return dmm != null && dmm.getStorageEncryptionStatus() != DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED;
            case DeviceEncrypted:
                return ((DevicePolicyManager) detectedContext.getSystemService(Context.DEVICE_POLICY_SERVICE)).getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE;
            case BluetoothOn:
                return Helpers.getSettingsInt(detectedContext, Settings.Global.BLUETOOTH_ON, Settings.Secure.BLUETOOTH_ON) == 1;
            case PasswordVisible:
                // An absent show_password entry defaults to 1 and so reads as visible.
                return Settings.System.getInt(detectedContext.getContentResolver(), "show_password", 1) == 1;
            case DevelopmentModeOn:
                return Helpers.getSettingsInt(detectedContext, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED) == 1;
            case VerifyAppsOn:
                return Helpers.getSettingsInt(detectedContext, "package_verifier_user_consent", "package_verifier_user_consent") == 1;
            default:
                // Any setting without a case here throws, including constants added to the enum
                // later.
                throw new IllegalArgumentException("Unsupported setting: " + setting);
        }
    }
}
