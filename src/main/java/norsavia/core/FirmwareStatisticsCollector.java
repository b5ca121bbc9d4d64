package norsavia.core;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.statistics.firmware.FirmwareStatistic;
import com.dorrarex.components.statistics.firmware.FirmwareStatisticsSender;
import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.rootdetector.RootDetector;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

/** This class collects information from the device and sends it as firmware statistics. */
public final class FirmwareStatisticsCollector {
	private static final String TAG = FirmwareStatisticsCollector.class.getSimpleName();
	private static final long waitIntervalMs = TimeUnit.SECONDS.toMillis(10);

	private FirmwareStatisticsCollector() {
	}

	static boolean isFirmwareStatisticsEnabled() {
		return StatisticsController.getInstance().isEnabled(StatisticsType.FIRMWARE);
	}

	/**
	 * Returns true at once if the antivirus is already initialized. Otherwise it checks up to 6
	 * times, 10 s apart, so it waits about a minute at most. It gives up early with false if
	 * firmware statistics are disabled during the wait.
	 */
	private static boolean waitForInitialization() {
		if (AntivirusInstance.getInstance().isInitialized()) {
			return true;
		}
		// Do up to 6 checks
		final int maxIterations = 6;
		for (int i = 0; i < maxIterations; ++i) {
			try {
				Thread.sleep(waitIntervalMs);
			} catch (InterruptedException e) {
				// An interrupt stops the waiting, and the final check below decides the result.
				break; // just exit
			}

			if (AntivirusInstance.getInstance().isInitialized()) {
				return true;
			}

			if (!isFirmwareStatisticsEnabled()) {
				return false;
			}
		}
		return AntivirusInstance.getInstance().isInitialized();
	}

	/**
	 * Settings.Global exists only from API 17. On older versions, and on any failure, this returns
	 * null, which is the same as an absent setting.
	 */
	@SuppressLint("NewApi")
	private static String getGlobalSetting(ContentResolver cr, String name) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				return Settings.Global.getString(cr, name);
			} catch (Throwable ignored) {
			}
		}
		return null;
	}

	/**
	 * Send firmware statistics
	 * @return true if the statistics were sent.
	 */
	static boolean sendFirmwareStatistics() {
		if (!waitForInitialization()) {
			return false;
		}

		// Checked again because statistics may have been disabled during the wait.
		if (!isFirmwareStatisticsEnabled()) {
			return false;
		}

		boolean isRooted = false;
		// The root check runs only when the bases allow it. A license violation is reported as not
		// rooted.
		if (BasesStorage.getInstance().basesInfo.hidden) {
			try {
				isRooted = RootDetector.getInstance().checkRoot();
			} catch (SdkLicenseViolationException e) {
				isRooted = false;
			}
		}
		FirmwareStatisticsSender.send(buildFirmwareStatistic(isRooted), ServiceLocator.getInstance().nativeHandle);

		return true;
	}

	/** Build device information */
	private static FirmwareStatistic buildFirmwareStatistic(boolean isRooted) {
		FirmwareStatistic firmwareStatistic = new FirmwareStatistic();
		firmwareStatistic.mIsRooted = isRooted;
		try {
			firmwareStatistic.mDeviceName = Build.DEVICE.getBytes("UTF-8");
			firmwareStatistic.mDisplay = Build.DISPLAY.getBytes("UTF-8");
			firmwareStatistic.mFingerprint =
					Build.FINGERPRINT.getBytes("UTF-8");
			firmwareStatistic.mId = Build.ID.getBytes("UTF-8");
			firmwareStatistic.mManufacturer =
					Build.MANUFACTURER.getBytes("UTF-8");
			firmwareStatistic.mModel = Build.MODEL.getBytes("UTF-8");
			firmwareStatistic.mProduct = Build.PRODUCT.getBytes("UTF-8");
			firmwareStatistic.mType = Build.TYPE.getBytes("UTF-8");
			firmwareStatistic.mCodename = Build.VERSION.CODENAME.getBytes("UTF-8");
			firmwareStatistic.mIncremental =
					Build.VERSION.INCREMENTAL.getBytes("UTF-8");
			firmwareStatistic.mRelease =
					Build.VERSION.RELEASE.getBytes("UTF-8");

			ContentResolver cr = NorsaViaImpl.getInstance().getContext().getContentResolver();
			// INSTALL_NON_MARKET_APPS is read only up to API 26 and reported as null above that.
			// API 17–20 read it from Global, other versions from Secure.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
				// Params not present for all android versions
				firmwareStatistic.setThirdSources(parseBooleanSetting(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
						? getGlobalSetting(cr, Settings.Global.INSTALL_NON_MARKET_APPS)
						: getSecureSetting(cr, Settings.Secure.INSTALL_NON_MARKET_APPS)));
			} else {
				firmwareStatistic.setThirdSources(null);
			}
			// API 17 and later read Global "package_verifier_enable"; older versions read Secure
			// "verifier_enable".
			firmwareStatistic.setVerifyapps(parseBooleanSetting(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
					? getGlobalSetting(cr, "package_verifier_enable")
					: getSecureSetting(cr, "verifier_enable")));
			// Not to be confused with verifier_enable
			firmwareStatistic.setVerifyappsNew(parseBooleanSetting(
					getSecureSetting(cr, "package_verifier_user_consent")));
			// getGlobalSetting returns null below API 17, so this value is null there.
			firmwareStatistic.setVerifyappsAdb(parseBooleanSetting(
					getGlobalSetting(cr, "verifier_verify_adb_installs")));
		} catch (UnsupportedEncodingException e) {
			// Impossible for UTF-8
		}
		return firmwareStatistic;
	}

    /**
     * Maps a setting to three states: null or empty gives null (unknown), "1" gives true, and any
     * other value, including "0", gives false.
     */
    private static Boolean parseBooleanSetting(String value) {
		if (StringUtils2.isEmpty(value)) {
			return null;
		}

		return value.equals("1") ? Boolean.TRUE : Boolean.FALSE;
    }

	/**
	 * Any failure gives null, so parseBooleanSetting reports the value as unknown.
	 */
	private static String getSecureSetting(ContentResolver cr, String name) {
		try {
			return Settings.Secure.getString(cr, name);
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Start executing firmware statistics collecting task.
	 */
	public static void start() {
		// Runs on its own thread because the task sleeps and may wait for initialization.
		new FirmwareStatisticsTask().start();
	}
}
