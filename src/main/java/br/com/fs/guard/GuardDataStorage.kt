package br.com.fs.guard

import android.content.Context
import com.norsavia.shared.iface.ServiceState
import com.norsavia.shared.iface.ServiceStateStorage
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Keeps one SDK service state (the SDK's own state for initSafe, the web filter's categories,
 * exclusions and settings) in a file of the app's private "storage" folder. The ids 0..7 name the
 * files as the SDK's file storage does, so no SDK init is needed before the first read.
 */
class GuardDataStorage(context: Context?, id: Int) : ServiceStateStorage {

    private val file = File(context?.getDir("storage", Context.MODE_PRIVATE), FILE_NAMES[id])

    /**
     * A state never written loads from an empty stream.
     */
    @Synchronized
    override fun read(state: ServiceState) {
        (if (file.exists()) file.inputStream() else ByteArrayInputStream(ByteArray(0))).use { state.load(it) }
    }

    @Synchronized
    override fun write(state: ServiceState) {
        file.outputStream().use { state.save(it) }
    }

    companion object {
        private val FILE_NAMES = arrayOf(
            "wcs.dat", "wes.dat", "wss.dat", "secsms.dat", "sdk.dat", "as.dat", "simwatch.dat", "appctrl.dat"
        )
    }
}
