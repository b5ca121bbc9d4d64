package com.norsavia.antivirus.easyscanner;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.ThreatInfo;

import java.util.List;

/**
 * This interface describes the scan result.
 */
@PublicAPI
public interface EasyResult {

    /**
     * @return total number of scanned files. If scan was interrupted, result will contain number of scanned files before interruption.
     */
    int getFilesScanned();

    /**
     * @return total number of files to scan located in all given areas, including private and inaccessible ones.
     * If some area was scanned only partly, scan will return total number of files in that area.
     */
    int getFilesCount();

    /**
     * @return total number of scanned objects: packages checked by application manager,
     * packages in UDS, applications in OAS and so on.
     */
    int getObjectsScanned();

    /**
     * @return total number of skipped objects: objects that Application manager failed to obtain data about,
     * packages in UDS that should not be checked and so on.
     */
    int getObjectsSkipped();

    /**
     * @return returns malware list found during scan.
     */
    List<ThreatInfo> getMalwareList();

    /**
     * @return returns riskware list found during scan.
     */
    List<ThreatInfo> getRiskwareList();

    /**
     * @return true if device is rooted.
     */
    boolean isRooted();
}
