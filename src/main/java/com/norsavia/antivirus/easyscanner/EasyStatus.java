package com.norsavia.antivirus.easyscanner;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * This status describe how was object processed.
 */
@PublicAPI
public enum EasyStatus {

    /**
     * Object was scanned successfully.
     */
    Ok,


    /**
     * Object was skipped. In this case property {@link EasyObject#getObjectName()} won`t contain a valid value.
     * For example this case may occur if scanner try to scan damaged PList, HEX or content between start/end of ODEX files.
     */
    Skipped,

    /**
     * Scan process was canceled by user.
     */
    Canceled,

    /**
     * This state may occur while scaning PList files, ODEX files and if scanner can't open file by name.
     */
    AccessDenied,

    /**
     * This state may occur if file is too big and scanner can't write this file to temporary directory.
     */
    WriteError,

    /**
     * This state may occur if application is sudden restarted.
     */
    UnknownError
}
