/*
 * Implements the engine's AppUninstallingHandler with logging only. Requests to show or hide the
 * dialog and uninstall results are logged, nothing is displayed, and isBlockDisabled always
 * returns false.
 */
package br.com.fs.guard.handler

import br.com.fs.core.utils.Logger

import com.norsavia.antivirus.AppUninstallingHandler
import com.norsavia.antivirus.ThreatInfo

class KavUninstallerHandler : AppUninstallingHandler {

    val TAG = KavUninstallerHandler::class.java.simpleName

    override fun showUnblockDialog() {
        Logger.debug(TAG, "show dialog")
    }

    override fun hideUnblockDialog() {
        Logger.debug(TAG, "hide dialog")
    }

    override fun onUninstallFinished(threatInfo: ThreatInfo, isDeleted: Boolean) {
        Logger.debug(TAG, "Is deleted : $isDeleted Value: ${threatInfo.packageName}")
    }

    override fun isBlockDisabled(): Boolean = false
}
