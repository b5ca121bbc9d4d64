/*
 * Provides stateless device helpers: an API-level check, package and connectivity lookups, a
 * signing-certificate fingerprint, an AsyncTask that compares an installed package's major version
 * with a minimum, and an email intent builder. Most helpers read from the Context's PackageManager
 * or a system service and turn expected lookup failures into a fixed default (false, null or true)
 * instead of throwing. getMySHA1FingerPrint passes its digest bytes to byte2HexFormatted for
 * formatting. VersionChecker reports its result through a listener from onPostExecute, so the
 * listener must be set before the task finishes.
 */
package com.fs.inapp.features.iap.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object AndroidUtils {

    /**
     * True on Lollipop (API 21) and later.
     */
    val isLollipopAndAbove: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * A package counts as installed when the package manager can resolve its application info; an
     * unknown name raises NameNotFoundException and yields false.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            val applicationInfo: ApplicationInfo = context.packageManager.getApplicationInfo(packageName, 0)
            applicationInfo != null
        }
        catch (e: PackageManager.NameNotFoundException) {
            false
        }
        catch (e: NullPointerException) {
            false
        }
    }

    /**
     * Checks if Device is connected to the internet
     *
     * @return true if connected to the internet, false otherwise
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Only an active network that also reports itself connected counts; no active network
        // gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Digests the encoded first signing certificate with the algorithm named by msgDigest, such as
     * SHA-1 or SHA-256, and returns colon-separated uppercase hex; a missing package, unreadable
     * certificate or unknown algorithm ends in null.
     */
    fun getMySHA1FingerPrint(mContext: Context, msgDigest: String): String? {
        val pm: PackageManager = mContext.packageManager
        val packageName: String = mContext.packageName
        val flags: Int = PackageManager.GET_SIGNATURES
        var packageInfo: PackageInfo
        try {
            packageInfo = pm.getPackageInfo(packageName, flags)
            val signatures: Array<Signature> = packageInfo.signatures
            val cert: ByteArray = signatures[0].toByteArray()
            val input: InputStream = ByteArrayInputStream(cert)
            val cf: CertificateFactory? = CertificateFactory.getInstance("X509")

            cf?.let {
                val c: X509Certificate = cf.generateCertificate(input) as X509Certificate
                val md: MessageDigest = MessageDigest.getInstance(msgDigest)
                val publicKey: ByteArray = md.digest(c.encoded)
                return byte2HexFormatted(publicKey)
            }
        }
        catch (e: PackageManager.NameNotFoundException) {
        }
        catch (e: CertificateException) {
        }
        catch (e: NoSuchAlgorithmException) {
        }
        return null
    }

    /**
     * toHexString works on the sign-extended int, so -1 becomes ffffffff and is cut to its last
     * two digits, while 10 becomes a and is padded; bytes {10, -1} give 0A:FF.
     */
    private fun byte2HexFormatted(arr: ByteArray): String {
        val hex: StringBuilder = StringBuilder(arr.size * 2)
        var i = 0
        val length = arr.size
        while (i < length) {
            var h: String = Integer.toHexString(arr[i].toInt())
            val l: Int = h.length
            if (l == 1) {
                h = "0$h"
            }
            if (l > 2) {
                h = h.substring(l - 2, l)
            }
            hex.append(h.uppercase())
            if (i < arr.size - 1) {
                hex.append(':')
            }
            i++
        }
        return hex.toString()
    }

    private val TAG = AndroidUtils::class.java.simpleName

    private const val TEXT_PLAIN = "text/plain"

    private const val BRAZIL = "BR"
    private const val WHATS_APP_PACKAGE_NAME = "com.whatsapp"
    private const val WHATS_APP_EXTRA_ID = "jid"
    private const val WHATS_APP_WEB_ID = "@s.whatsapp.net"
    private const val WHATS_APP_CONVERSATION = "com.whatsapp.Conversation"

    private const val DATE_FORMAT = "dd/MM/yyyy"

    private var MAIL_TO = "mailto:"
    private var WEB_VIEW_CHROME_MIN_VER = 58

    /**
     * Both the context and package name are weakly held; a cleared context makes doInBackground
     * return true without a lookup.
     */
    class VersionChecker(private val mContextReference: WeakReference<Context>, private val mPackageName: WeakReference<String>) : AsyncTask<String, String, Boolean>() {

        private var listener: VersionCheckListener? = null

        fun setListener(listener: VersionCheckListener) {
            this.listener = listener
        }

        // true when the major version is below WEB_VIEW_CHROME_MIN_VER or cannot be determined
        override fun doInBackground(vararg params: String): Boolean {
            try {
                if (mContextReference.get() != null) {
                    val packageManager = mContextReference.get()!!.packageManager
                    val info = packageManager.getPackageInfo(mPackageName.get()!!, 0)
                    // Splits on literal dots and compares the first part: "57.0.2987.132" gives
                    // 57, below 58, so true; "58.1" gives false. A non-numeric first part throws
                    // NumberFormatException and also yields true.
                    val version = info.versionName.split("[.]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val major = version[0]
                    return major.toInt() < WEB_VIEW_CHROME_MIN_VER
                }
                return true
            }
            catch (e: PackageManager.NameNotFoundException) {
                return true
            }
            catch (e: NumberFormatException) {
                return true
            }
        }

        /**
         * Runs on the main thread and is skipped silently when no listener was set.
         */
        override fun onPostExecute(forceUpdate: Boolean) {
            if (listener != null) {
                listener!!.onComplete(forceUpdate, mPackageName.get()!!)
            }
        }

        fun interface VersionCheckListener {
            fun onComplete(forceUpdate: Boolean, packageName: String)
        }
    }

    /**
     * Creates an intent with the correct MAILTO type. This will create the intent for an email with the address already
     * filled in. With this intent, user will be able to choose to open with their email client of choice (such as
     * default mail).
     *
     * @param address Email address to send
     * @return Intent with the correct MAILTO type
     */
    fun newEmailIntent(address: String): Intent {
        // SENDTO with a bare mailto: URI is matched by apps that handle email; the recipient is
        // added as an EXTRA_EMAIL array only when non-empty.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(MAIL_TO)
        // NEW_TASK allows starting the intent from a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        }
        return intent
    }
}
