package com.norsavia.antivirus.easyscanner;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * It defines available {@link EasyScanner} modes.
 */
@PublicAPI
public enum EasyMode {

    /**
     * Scanner will perform OAS and UDS scan.
     */
    Basic,

    /**
     * Scanner will perform only OAS scan.
     */
    Light,

    /**
     * Scanner will perform only OAS scan and parse all incoming APKs
     * to {@link PackageManager}'s {@link PackageManager#GET_ACTIVITIES},
     * {@link PackageManager#GET_RECEIVERS}, {@link PackageManager#GET_SERVICES},
     * {@link PackageManager#GET_PROVIDERS} package flags.
     */
    LightPlus,

    /**
     * Scanner will perform OAS, UDS, HIPS and Root checks scan.
     * It's the same as use of following flags
     * {@link KlFlags#SCAN_ALL_BUT_PRIVATE | KlFlags#EXTENDED_REPORT}.
     */
    Recommended,

    /**
     * Scanner will perform OAS, UDS, HIPS and Root checks scan.
     * It's the same as use of following flags {@link KlFlags#SCAN_ALL_AND_PRIVATE | KlFlags#EXTENDED_REPORT}.
     */
    Full
}
