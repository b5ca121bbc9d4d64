/*
 * Holds scanner configuration, whose thread counts init resets from the processor count,
 * overriding any passed to the constructor. Clone gives a field-by-field copy.
 */
package br.com.fs.guard.model

import android.os.Environment

data class ScannerSettings(
    var pathToScan: String = Environment.getExternalStorageDirectory().absolutePath,
    var memoryPartition: Int = 1,
    var exploringThreadsCount: Int = 2,
    var scanningThreadsCount: Int = 4,
    var isMultiThreadScan: Boolean = true,
    var isMultithreadedAddApps: Boolean = true
) : Cloneable {

    /**
     * Declared outside the constructor, so these fields are left out of equals, hashCode and copy.
     */
    var scanMode: Int
    var cleanMode: Int

    init {
        val processors = Runtime.getRuntime().availableProcessors()

        // For example, 8 processors give 4 exploring and 6 scanning threads. Any count other than
        // 8, 6 or 4 falls back to 2 and 4.
        when (processors) {
            8 -> setThreadsValues(4, 6)
            6 -> setThreadsValues(3, 5)
            4 -> setThreadsValues(2, 3)
            else -> setThreadsValues(2, 4)
        }

        scanMode = 4608
        cleanMode = 5
    }

    private fun setThreadsValues(_threadsForExploringValue: Int, _threadsForScanningValue: Int) {
        exploringThreadsCount = _threadsForExploringValue
        scanningThreadsCount = _threadsForScanningValue
    }

    /**
     * The catch wraps the checked exception, which the Cloneable interface should prevent from
     * being thrown.
     */
    public override fun clone(): ScannerSettings {
        try {
            return super.clone() as ScannerSettings
        } catch (e: CloneNotSupportedException) {
            throw IllegalStateException(e)
        }
    }
}
