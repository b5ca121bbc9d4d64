package br.com.fs.guard.thread

import br.com.fs.core.utils.Logger

import com.norsavia.license.SdkLicenseViolationException
import com.norsavia.updater.UpdateEventListener
import com.norsavia.updater.Updater

/**
 * Thread responsible for the actual update action of Kaspersky SDK
 */
class UpdaterThread(private val updater: Updater) : Thread(), UpdateEventListener {

    companion object {
        private val TAG = UpdaterThread::class.java.simpleName
    }

    override fun run() {
        try {
            // The thread registers itself as the listener for update events.
            updater.updateAllBases(this)
        } catch (e: SdkLicenseViolationException ) {
            Logger.error(TAG, initErrorMessage, e)
        } catch (e: Exception) {
            // The failure is logged and the thread ends without rethrowing it.
            Logger.error(TAG, initErrorMessage, e)
        }
    }

    override fun onUpdateEvent(event: Int, eventData: Int): Boolean {
        when (event) {
            0 -> Logger.debug(TAG, "Update started")
            1 -> Logger.debug(TAG, "Update Selected")
            2 -> Logger.debug(TAG, "Update Downloaded")
            3 -> Logger.debug(TAG, "Update applied")
            4 -> Logger.debug(TAG, "Update finished")
            5 -> Logger.debug(TAG, "Update Changed")
            else -> {}
        }
        // Returns false for every event, including unknown codes, which are not logged.
        return false
    }

    private val initErrorMessage: String
        get() = "Init error"
}
