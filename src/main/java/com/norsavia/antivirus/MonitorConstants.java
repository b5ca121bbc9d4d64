package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Contains constants for monitoring events.
 */
@PublicAPI
public final class MonitorConstants {

    /**
     * Checks all files. Mutually exclusive with {@link #ALLOW_UDS} flag.
     */
    public static final int ALL_FILES = 0x0;

    /**
     * Delete and generate event for this infected object.
     */
    public static final int DELETE_AND_LOG = 0x1;

    /**
     * Move to quarantine and generate event for this infected object.
     */
    public static final int LOG_ONLY = 0x2;

    /**
     * Checks UDS files provided by isOpenForRead() and non UDS files as well. Mutually exclusive with {@link #ALL_FILES} flag.
     */
    public static final int ALLOW_UDS = 0x10;

    /**
     * Checks only UDS files provided by isOpenForRead().  Mutually exclusive with {@link #ALL_FILES} flag.
     */
    public static final int ONLY_UDS = 0x20;

    /**
     * ALL_FILES is 0, meaning no UDS bit is set, so it cannot be tested with a bit mask. The two
     * detection flags are separate bits from the UDS flags.
     */
    public static final int DETECT_SUSPICIOUS = 0x80;

    /**
     * Enables detection of riskware, adware, etc.
     */
    public static final int DETECT_RISKWARE_ADWARE = 0x100;

    /**
     * This class holds constants only. The throwing constructor also blocks reflective
     * instantiation.
     */
    private MonitorConstants() {
        throw new AssertionError();
    }
}
