package com.norsavia.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.util.DisplayMetrics;

import com.dorrarex.components.io.FileUtils;
import com.dorrarex.components.logger.FileLogger;
import com.dorrarex.components.logger.KLog;
import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import norsavia.core.InstalledApplicationsQuery;
import norsavia.core.InstalledPackagesQuery;
import norsavia.core.LongPair;
import norsavia.core.RetryingLoader;

/**
 * Static helpers only; never instantiated.
 */
@NotObfuscated
public final class SdkUtils {
	public static final String LOG_HEADER = "SdkUtils";

	public static final boolean DEBUG_MODE = false;

	private SdkUtils()
	{
	}

    /**
     * Gets the type of a device.
     * @param context The context of an application.
     * @return The classification of a device to represent it.
     */
	public static DeviceType getDeviceType(final Context context) {
		// Unknown is returned only for a null context. Otherwise the result is Phone or Tablet.
		if (context == null)
			return DeviceType.Unknown;

		DeviceType type = DeviceType.Unknown;

		float width, height;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		width  = metrics.widthPixels;
		height = metrics.heightPixels;

		// A device is a Tablet if the short side is at least 440 px, the long side at least 760
		// px, and the diagonal rounds to 7 inches or more. For example, 1200x1920 px at 213 dpi
		// gives about 10.6 inches, a Tablet. 1080x1920 px at 440 dpi gives about 5.0 inches, a
		// Phone. A diagonal of 6.5 rounds up to 7.
		int minDimension = Math.min((int) width, (int) height);
		int maxDimension = Math.max((int) width, (int) height);

		if (minDimension >= 440 && maxDimension >= 760) {
			double diag = Math.sqrt(Math.pow((width / metrics.xdpi), 2) + Math.pow((height / metrics.ydpi), 2));
			long round = Math.round(diag);
			type = round >= 7
					? DeviceType.Tablet
					: DeviceType.Phone;
		} else {
			type = DeviceType.Phone;
		}

		return type;
	}

	/**
	 * Checks a device's current battery status.
	 * @return True, if a device is being charged at the moment, otherwise false.
	 */
	public static boolean isDeviceCharging(Context context) {
		// With a null receiver, nothing is registered; the call only returns the sticky battery
		// intent.
		Intent batteryIntent = context.
				registerReceiver(null,
						new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		if (batteryIntent == null) {
			return false;
		}

		// A missing extra gives -1, which counts as not charging. A full battery counts as
		// charging.
		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

		return status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
	}

	/**
	 * Checks whether the class with the given name can be loaded.
	 */
	public static boolean isKnownClass(String className) {
		try {
			// The class is loaded but not initialised, so no static initialiser runs. LinkageError
			// covers a class that is present but fails to link.
			Class.forName(className, false, SdkUtils.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}

		return true;
	}

	/**
	 * Returns null for a null signature or when the X.509 parse fails.
	 */
	public static PublicKey getPublicKey (Signature signature)
	{
		if (signature == null)
			return null;

		PublicKey publicKey = null;

		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			publicKey = toPublicKey(signature, cf);
		} catch(CertificateException e) {
		}

		return publicKey;
	}

	/**
	 * All or nothing: if any signature fails to parse, the whole result is null. A null entry
	 * gives a null key in its slot.
	 */
	public static PublicKey[] getPublicKeys (Signature [] signatures)
	{
		if (signatures == null)
			return null;

		PublicKey [] publicKeys = new PublicKey[signatures.length];

		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			for (int i = 0; i < signatures.length; ++i) {
				publicKeys[i] = toPublicKey(signatures[i], cf);
			}
		} catch(CertificateException e) {
			return null;
		}

		return publicKeys;
	}

	/**
	 * Frees log files resources.
	 */
	public static void freeLoggers() {
		KLog.removeLogger(FileLogger.class);
	}

	/**
	 * Initializes log files.
	 *
	 * @param oldFilesPath Path to the old log files.
	 * @param newFilesPath Path to the current log files.
	 */
	public static void initLoggers(String oldFilesPath, String newFilesPath) {
		GregorianCalendar cal = new GregorianCalendar();

		String oldLogFileName = "mobilesdk.log";
		String curLogFileName = String.format(Locale.getDefault(), "mobilesdk_%d.log", cal.getTimeInMillis());

		File oldLogFileIn = new File(newFilesPath, oldLogFileName);
		File oldLogFileOut = new File(newFilesPath, curLogFileName);

		// copyFile reports success when the source is absent, so the oldFilesPath location is
		// tried only when an existing log under newFilesPath failed to copy.
		if (!copyFile(oldLogFileIn, oldLogFileOut))
		{
			// try to copy from external storage
			oldLogFileIn = new File(oldFilesPath, oldLogFileName);
			oldLogFileOut = new File(oldFilesPath, curLogFileName);
			copyFile(oldLogFileIn, oldLogFileOut);
		}

		try {
			// Clears the file copied from: the one under newFilesPath when the first copy
			// succeeded, otherwise the one under oldFilesPath. Errors are ignored.
			FileUtils.clearFile(oldLogFileIn);
		} catch (IOException e) {}
	}

	/**
	 * A missing source counts as success. Only an IOException during the copy returns false.
	 */
	private static boolean copyFile(File src, File dest) {
		boolean result = true;

		if (src.exists()) {
			try {
				FileUtils.copyFile(src, dest);
			} catch (IOException e) {
				result = false;
			}
		}

		return result;
	}

	public static List<ApplicationInfo> getInstalledApplications(Context context,
			int flags) {
		return new RetryingLoader<List<ApplicationInfo>>().retryQuery(context,
				new InstalledApplicationsQuery(flags));
	}

	public static List<PackageInfo> getInstalledPackages(Context context,
			int flags) {
		return new RetryingLoader<List<PackageInfo>>().retryQuery(context,
				new InstalledPackagesQuery(flags));
	}

	private static PublicKey toPublicKey(Signature signature, CertificateFactory cf)
	throws CertificateException
	{
		if (signature == null)
			return null;

		InputStream input = new ByteArrayInputStream(signature.toByteArray());
		Certificate cert = cf.generateCertificate(input);
		return cert.getPublicKey();
	}

	@SuppressLint("PackageManagerGetSignatures")
	public static PackageInfo getPackageInfoWithSignatures(Context context, String package_name) {
		PackageManager packageManager = context.getPackageManager();
		try {
			// Returns null when the package is not installed.
			return packageManager.getPackageInfo(package_name, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * Gets the applications signatures.
	 * @param context The application context.
	 * @param package_name The name of a package being checked.
	 * @return The signatures array for the specified application.
	 */
	public static Signature [] getSignatures(Context context, String package_name) {
		PackageInfo packageInfo = getPackageInfoWithSignatures(context, package_name);
		return packageInfo != null ? packageInfo.signatures : null;
	}

	/**
	 * Tries to kill parasite processes.
	 *
	 * @return Returns kill results packed to int.
	 */
	public static int killParasiteProcesses() {
		// Stand-in for the engine's process sweep: nothing is killed.
		return 0;
	}

	/**
	 * Set environment variable.
	 *
	 * @param name  Variable name
	 * @param value Variable value
	 */
	public static void setenv(String name, String value) {
		try {
			android.system.Os.setenv(name, value, true);
		} catch (android.system.ErrnoException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Checks whether is the package existed.
	 * @param context the context of a checking function.
	 * @param package_name the package name.
	 * @return true if the package exists, otherwise false
     */
	public static boolean isPackageExisted(Context context, String package_name) {
		PackageManager packageManager = context.getPackageManager();
		boolean existed = true;
		try {
			// Flags 0, because only existence matters and the returned info is unused.
			PackageInfo packageInfo = packageManager.getPackageInfo(package_name, 0);
		} catch (PackageManager.NameNotFoundException e) {
			existed = false;
		}
		return existed;
	}

	/**
	 * Returns the fs inode of the specified file.
	 *
	 * @param path Path to file for which it is needed to return fs inode.
	 * @param fsId Identifier of the file system where file is resides.
	 *             If file is a .data file this method would update fsId to
	 *             the identifier of the corresponding /data file system.
	 *             If file is a file on the external storage or on the sdcard,
	 *             then this method would update fsId to the identifier of the
	 *             corresponding /sdcard or /internalSdcard file system.
	 */
	private static boolean getFileINode(String path, long[] fsId) {
		// Java body in place of the native stat: the inode and the device of the file system.
		try {
			android.system.StructStat stat = android.system.Os.stat(path);
			fsId[0] = stat.st_ino;
			fsId[1] = stat.st_dev;
			return true;
		} catch (android.system.ErrnoException e) {
			return false;
		}
	}

	/**
	 * Returns the fs inode of the specified file.
	 *
	 * @param path Path to file for which it is needed to return fs inode.
	 * @param fsId Identifier of the file system where file is resides.
	 *             If file is a .data file this method would update fsId to
	 *             the identifier of the corresponding /data file system.
	 *             If file is a file on the external storage or on the sdcard,
	 *             then this method would update fsId to the identifier of the
	 *             corresponding /sdcard or /internalSdcard file system.
	 */
	public static boolean getFileINode(String path, LongPair fsId) {
		// The native call writes into fsId.values in place, so the caller's LongPair sees the
		// result.
		return getFileINode(path, fsId.values);
	}

	public enum DeviceType {
		Unknown,
		Phone,
		Tablet
	}
}
