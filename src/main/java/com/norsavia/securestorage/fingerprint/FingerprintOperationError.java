package com.norsavia.securestorage.fingerprint;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * @brief The FingerprintOperationError enum lists the reasons of fingerprint operation errors.
 * This enum is intended for error processing during writing and reading fingerprints.
 */
@PublicAPI
public enum FingerprintOperationError {

    /** Error while reading data file.*/
    PasswordFileError,

    /** Error when fingerprint key is nonactive.*/
    PermanentKeyInvalidated,

    /** Error when user canceled fingerprint operation.*/
    OperationCancel,

    /** Unexpected errors.*/
    Unexpected,

    /** Error while reading new fingerprint.*/
    FingerprintInputError,

    /** Error when there are not any fingerprint registered on device.*/
    NoEnrolledFingerprint,

    /** Error while encrypt/decrypt.*/
    EncryptDecryptError
}
