package br.com.fs.guard.util

import android.content.Context

import br.com.fs.guard.model.Threat

import com.norsavia.antivirus.ThreatInfo

/**
 * This class simplifies the logic of transforming a ThreatInfo into a Threat to be used in ThreatListener contract
 */
class ThreatUtils {

    companion object {

        /**
         * This method simplifies the transformation of ThreatInfo object into Threat object
         *
         * @param context the context of your application.
         * @param threatInfo the threat info
         * @param threatOrSuspicious threat or suspicious
         *
         * @return Threat
         */
        fun getThreatObject(context: Context?, threatInfo: ThreatInfo?, threatOrSuspicious: Int, threatInfoStr: String?): Threat {
            // A null threatInfo still yields a Threat, with a null name, path, package and
            // isDeviceAdmin, and with type FILE. The fourth value is always 0L and
            // isSelected is always false. context is used only for the device-admin check.
            return Threat(
                    threatInfo?.virusName,
                    threatInfo?.fileFullPath,
                    threatInfo?.packageName,
                    0L,
                    isSelected = false,
                    type = if (threatInfo?.packageName.isNullOrEmpty()) Threat.FILE else Threat.APP,
                    fileType = threatOrSuspicious,
                    threatType = threatInfoStr,
                    isDeviceAdmin = threatInfo?.isDeviceAdminThreat(context),
                    threatObj = threatInfo
            )
        }

    }
}
