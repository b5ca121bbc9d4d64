package br.com.fs.guard.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import br.com.fs.core.utils.Logger
import br.com.fs.guard.R

import java.io.File
import java.util.Arrays
import java.util.Collections

/**
 * Calls here are to help verify if a specific application/package is a system application and if its Guard authorized to scan
 *
 * When scanning might the need to verify if the application being scanned is a system or front end app
 *
 * If the user of Guard wants to verify that a specific application is whitelisted to be analyzed in the FsGuardImplementation
 * add the package name to your white_list_application file located in your res/array
 *
 * Example of how to REGISTER an white listed application to Guard Engine:
 * <string-array name="white_list_application">
 * <item>com.example.externalApp</item>
 * </string-array>
 */
class SystemVerifier {

    companion object {
        private const val TAG = "SystemVerifier"

        fun isSystemApplication(context: Context?, packageName: String): Boolean {
            try {
                val applicationInfo = context?.packageManager?.getApplicationInfo(packageName, 0)
                // A missing context or package manager gives flags of 0, so the package is read as
                // non-system.
                return ((applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM) != 0
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.error(TAG, e.message, e)
            } catch (e: NullPointerException) {
                Logger.error(TAG, e.message, e)
            }
            // Reached for packages that are not installed, which are therefore reported as
            // non-system.
            return false
        }

        /**
         * If you have some applications that you need to whitelist so they can be analyse
         * Add them to the white_list_application string array in your res/array
         */
        fun isAppToBeExcluded(context: Context?, packageName: String): Boolean {
            // array that will have the pacakgeNames
            val whiteListedPackages = context?.resources?.getStringArray(R.array.white_list_application)
            // A null context, a missing list or an empty list all mean nothing is excluded.
            return if (whiteListedPackages.isNullOrEmpty()) {
                false
            } else {
                val whiteListedPackagesList = ArrayList(Arrays.asList(*whiteListedPackages))
                // binarySearch needs the list sorted with the same comparator, and the list is
                // re-sorted on every call. Matching is exact and case-sensitive.
                Collections.sort(whiteListedPackagesList) { o1: String, o2: String -> o1.compareTo(o2) }
                // binarySearch returns a negative value when the name is absent, so > -1 means it
                // was found.
                Collections.binarySearch(whiteListedPackagesList, packageName) { o1: String, o2: String -> o1.compareTo(o2) } > -1
            }
        }

        fun getFullPath(context: Context?, source: String): String {
            // A path to an existing file is returned unchanged. Any other string is treated as a
            // package name and resolved to its sourceDir, falling back to source when there is no
            // context or the package is unknown.
            return if (!File(source).isFile) {
                try {
                    context?.packageManager?.getApplicationInfo(source, 0)?.sourceDir ?: source
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger.error(TAG, "Path Error", e)
                    source
                }
            } else {
                source
            }
        }
    }
}
