/*
 * Runs a full base update on its own thread, passing itself to updateAllBases as the event
 * listener, so onUpdateEvent is called back during that call. Known event codes are only logged
 * and the rest ignored. Any exception from the update is logged rather than rethrown, so the
 * thread simply ends.
 */
package br.com.fs.guard.thread

import br.com.fs.core.utils.Logger

import com.norsavia.license.SdkLicenseViolationException
import com.norsavia.updater.UpdateEventListener
import com.norsavia.updater.Updater
import com.norsavia.updater.UpdaterConstants

/**
 * Thread responsible for the actual update action of Kaspersky SDK
 */
class UpdaterThread(private val updater: Updater) : Thread(), UpdateEventListener {

    companion object {
        private val TAG = UpdaterThread::class.java.simpleName
    }

    override fun run() {
        try {
            updater.updateAllBases(this)
        } catch (e: SdkLicenseViolationException ) {
            // The license violation is logged the same way as any other exception.
            Logger.error(TAG, initErrorMessage, e)
        } catch (e: Exception) {
            Logger.error(TAG, initErrorMessage, e)
        }
    }

    override fun onUpdateEvent(event: Int, eventData: Int): Boolean {
        when (event) {
            UpdaterConstants.UPDATE_EVENT_TASK_STARTED -> Logger.debug(TAG, "Update started")
            UpdaterConstants.UPDATE_EVENT_SERVER_SELECTED -> Logger.debug(TAG, "Update Selected")
            UpdaterConstants.UPDATE_EVENT_BASES_DOWNLOADED -> Logger.debug(TAG, "Update Downloaded")
            UpdaterConstants.UPDATE_EVENT_BASES_APPLIED -> Logger.debug(TAG, "Update applied")
            UpdaterConstants.UPDATE_EVENT_TASK_FINISHED -> Logger.debug(TAG, "Update finished")
            UpdaterConstants.UPDATE_EVENT_SERVER_CHANGED -> Logger.debug(TAG, "Update Changed")
            else -> {}
        }
        // The same value is returned for every event, known or not.
        return false
    }

    /**
     * Both catch branches log this same message.
     */
    private val initErrorMessage: String
        get() = "Init error"
}
