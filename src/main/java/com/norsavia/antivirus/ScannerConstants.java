package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Contains consts for scanner callback
 */
@PublicAPI
public final class ScannerConstants {

    /**
     * Checks UDS files provided by isOpenForRead() and normal files as well.
     */
    public static final int SCAN_MODE_ALLOW_UDS = 0x200;

    /**
     * Checks only UDS files provided by isOpenForRead().
     */
    public static final int SCAN_MODE_ONLY_UDS = 0x400;

    /**
     * Scan-mode flags are distinct bits to be OR-ed together. They do not share values with
     * MonitorConstants flags.
     */
    public static final int SCAN_MODE_DETECT_SUSPICIOUS = 0x1000;

    /**
     * During scanning will detect not only viruses but also riskware and adware.
     */
    public static final int SCAN_MODE_DETECT_RISKWARE_ADWARE = 0x80000;

    /**
     * Clean modes.
     */
    public static final int CLEAN_MODE_DONOTCLEAN = 2;

    /**
     * Clean modes are single values, not bits, so pass exactly one.
     */
    public static final int CLEAN_MODE_CLEAN = 5;

    /**
     * Returned events.
     */
    public static final int EVENT_OBJECT_RESULT = 0;

    /**
     * Event codes are not consecutive: 4, 6, 7 and 8 are absent here, and INPROGRESS (9) sits
     * below CLEANED (10).
     */
    public static final int EVENT_DETECT = 1;

    public static final int EVENT_RESULT = 2;

    public static final int EVENT_CLEANFAILED = 3;

    public static final int EVENT_BEGIN = 5;

    public static final int EVENT_CLEANED = 10;

    public static final int EVENT_INPROGRESS = 9;

    /**
     * Return values of processing scanned object
     */
    public static final int EVENT_RESULT_OK = 0;

    public static final int EVENT_RESULT_CANCEL_OBJECT = 1;

    public static final int EVENT_RESULT_CANCEL_ALL = 2;

    /**
     * File scan results.
     */
    public static final int SCAN_RESULT_CLEAN = 0;

    /**
     * Scan results run from 0 through 9 with no gaps.
     */
    public static final int SCAN_RESULT_INFECTED = 1;

    public static final int SCAN_RESULT_NONSCANNED = 2;

    public static final int SCAN_RESULT_FAILURE = 3;

    public static final int SCAN_RESULT_SKIPPED = 4;

    public static final int SCAN_RESULT_DISINFECTED = 5;

    public static final int SCAN_RESULT_CANCELED = 6;

    public static final int SCAN_RESULT_INVALID_DATA = 7;

    public static final int SCAN_RESULT_ACCESSDENIED = 8;

    public static final int SCAN_RESULT_CANT_WRITE_TMP_FILE = 9;

    /**
     * This class holds constants only; instantiating it fails.
     */
    private ScannerConstants() {
        throw new AssertionError();
    }
}
