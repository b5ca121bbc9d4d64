/*
 * Plain mutable holder of folder paths and a bases cache mode, for Antivirus.initAntivirus.
 */
package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public class AntivirusSettings {

    public String pathToScanTmpFolder;
    public String pathToMonitorTmpFolder;
    public String pathToQuarantineFolder;

    public BasesCacheMode basesCacheMode;
}
