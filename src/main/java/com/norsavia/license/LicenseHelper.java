package com.norsavia.license;

import com.dorrarex.components.io.FileInputSource;
import com.dorrarex.components.io.InputSource;
import com.norsavia.SdkSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

public final class LicenseHelper  {

    public static final String TAG = LicenseHelper.class.getSimpleName();

    public static final String PART_ONE = LicenseStringDecoder.decode("");
    public static final String PART_TWO = LicenseStringDecoder.decode("");
    public static final String PART_THREE = LicenseStringDecoder.decode("");
    public static final String PART_FOUR = LicenseStringDecoder.decode("");
    public static final boolean IS_DEBUG = false;

    private LicenseHelper() {
    }

    /**
     * Builds a path inside the data directory of the environment.
     *
     * @param environment See {@link LicenseEnvironment}
     */
    public static String buildLicensePath(LicenseEnvironment environment) {
        return environment.getDataDir().getAbsolutePath() + File.separatorChar + LicenseStringDecoder.decode("");
    }

    /**
     * Builds a path inside the data directory of the environment.
     *
     * @param environment See {@link LicenseEnvironment}
     */
    public static String buildCachePath(LicenseEnvironment environment) {
        return environment.getDataDir().getAbsolutePath() + File.separatorChar + LicenseStringDecoder.decode("");
    }

    public static char[] emptyPassword() {
        return new char[0];
    }

    /**
     * Left-pads the value with zeros to 32 characters, then
     * inserts dashes in the 8-4-4-4-12 UUID layout.
     */
    public static String formatUuid(final String uuid) {
        int missingCount = 32 - uuid.length();

        if (missingCount < 0)
            throw new IllegalArgumentException(LicenseStringDecoder.decode(""));

        StringBuilder builder = new StringBuilder(36);
        for (int i = 0; i < missingCount; ++i)
            builder.append('0');

        builder.append(uuid);
        builder.insert(8, '-');
        builder.insert(13, '-');
        builder.insert(18, '-');
        builder.insert(23, '-');

        return builder.toString();
    }

    /**
     * Replaces everything after the last dot with the partner number.
     */
    private static String replaceExtension(String sourcePath) {
        final int partnerId = SdkSettings.getInstance().getPartnerNumber();
        int lastDot = sourcePath.lastIndexOf('.');
        String onecareUuid = sourcePath.substring(0, lastDot + 1);
        onecareUuid += partnerId;
        return onecareUuid;
    }

    /**
     * Opens a file in the cache directory of the environment for reading.
     *
     * @param environment See {@link LicenseEnvironment}
     */
    public static InputSource openFileReader(LicenseEnvironment environment) throws FileNotFoundException {
        return new FileInputSource(new File(environment.getCacheDir(), LicenseStringDecoder.decode("")));
    }

    /**
     * Opens a file in the cache directory of the environment for reading.
     *
     * @param environment See {@link LicenseEnvironment}
     */
    public static InputSource openLicenseFile(LicenseEnvironment environment) {
        return new FileInputSource(new File(environment.getCacheDir(), LicenseStringDecoder.decode("")));
    }

    public static int getProductId() {
        return SdkSettings.getInstance().getProductId();
    }

    public static LicensingScheme getLicensingScheme() {
        return SdkSettings.getInstance().getLicensingScheme();
    }

    public static int getPlatformCode() {
        return SdkSettings.getInstance().getApplicationId();
    }

    public static String getProductVersion() {
        return SdkSettings.getInstance().getActivationCode();
    }

    public static String getProductName() {
        return SdkSettings.getInstance().getLocalizationId();
    }

    public static long getUpdateIntervalMillis() {
        return TimeUnit.HOURS.toMillis(SdkSettings.getInstance().getGracePeriod());
    }

    public static long getCheckPeriod() {
        return SdkSettings.getInstance().getUpdateTicketPeriod();
    }

    public static String getFileName(LicenseEnvironment environment) {
        return environment.getPackageName();
    }

    public static String getFileDirectory(LicenseEnvironment environment) {
        return environment.getAppVersion();
    }

    public static String getFormattedDeviceId(LicenseEnvironment environment) {
        return formatUuid(environment.getDeviceId());
    }

    public static String getReplacedPackageName() {
        return replaceExtension(LicenseStringDecoder.decode(""));
    }

}
