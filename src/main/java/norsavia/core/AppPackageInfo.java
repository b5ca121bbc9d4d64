package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.dorrarex.components.statistics.StatisticsManager;
import com.norsavia.shared.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the package name, APK path, installer and requested permissions of one package.
 */
public final class AppPackageInfo {
	@SuppressWarnings("unused")
	private static final String TAG = AppPackageInfo.class.getSimpleName();

	public final String packageName;
	public final String sourceDir;
	public final String installerPackage;
	@Nullable
	final String[] requestedPermissions;

	private AppPackageInfo(String packageName, String sourceDir, String installerPackage, String[] requestedPermissions) {
		this.packageName = packageName;
		this.sourceDir = sourceDir;
		// Never null: an unknown installer is stored as "".
		this.installerPackage = installerPackage != null ? installerPackage : "";
		// Copies the array so later changes to the caller's array don't show here. A null array
		// stays null.
		this.requestedPermissions = requestedPermissions != null
				? Arrays.copyOf(requestedPermissions, requestedPermissions.length)
				: null;
	}

	/**
	 * True when ACCESSIBILITY_ENABLED is nonzero. A missing setting counts as false.
	 */
	public static boolean isAccessibilityEnabled(Context context) {
		try {
			return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) != 0;
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}

	public static List<AppPackageInfo> getInstalledPackages(Context context) {
		return collectInstalledPackages(context);
	}

	/**
	 * The IllegalArgumentException from getInstallerPackageName is rethrown as
	 * NameNotFoundException, so collectInstalledPackages skips that package like any other missing
	 * one.
	 */
	private static AppPackageInfo fromPackageInfo(Context context, PackageInfo pi) throws NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();

		String packageName = pi.packageName;
		String installerPackageName = null;
		try {
			installerPackageName = packageManager.getInstallerPackageName(pi.packageName);
		} catch (IllegalArgumentException e) { // getInstallerPackageName can throw IllegalArgumentException
			throw new NameNotFoundException(pi.packageName);
		}

		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
			if (appInfo != null) {
				String sourceDir = appInfo.sourceDir;
				long lastModified = new File(sourceDir).lastModified();
				long apkSize = new File(appInfo.publicSourceDir).length();
			}
		} catch (NameNotFoundException ignored) {
		}
		String sourceDir = pi.applicationInfo.sourceDir;
		StatisticsManager.getPackageStringForStatistics(pi);

		return new AppPackageInfo(packageName, sourceDir, installerPackageName, pi.requestedPermissions);
	}

	/**
	 * Queries package info for given package.
	 */
	public static AppPackageInfo forPackage(Context context, String packageName) throws NameNotFoundException {
		return loadPackage(context, packageName, 0);
	}

	/**
	 * The lookup goes through RetryingLoader. A null result returns null instead of throwing.
	 */
	public static AppPackageInfo loadPackage(Context context, String packageName, int flags) throws NameNotFoundException {
		new RetryingLoader<>();
		PackageInfo pi = (PackageInfo) RetryingLoader.retryQuery(context, new PackageInfoQuery(packageName, flags));
		return pi != null ? fromPackageInfo(context, pi) : null;
	}

	/**
	 * Packages that throw NameNotFoundException are dropped, so the list can be shorter than the
	 * one from SdkUtils.
	 */
	private static List<AppPackageInfo> collectInstalledPackages(Context context) {
		List<PackageInfo> pis = SdkUtils.getInstalledPackages(context, 0);
		List<AppPackageInfo> result = new ArrayList<>(pis.size());
		for (PackageInfo pi : pis) {
			try {
				result.add(AppPackageInfo.fromPackageInfo(context, pi));
			} catch (NameNotFoundException ignored) {
			}
		}
		return result;
	}
} // AppPackageInfo class
