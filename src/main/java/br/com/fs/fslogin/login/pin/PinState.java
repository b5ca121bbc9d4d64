package br.com.fs.fslogin.login.pin;

/**
 * Common result of the PIN flow. The request, resend and validation status enums map their integer
 * codes to these values, and any code they don't list becomes UNKNOWN_STATE.
 */
public enum PinState {
    /* Error validation state for msisdn */
    ERROR_MSISDN,
    /* Error when token is invalid */
    ERROR_TOKEN,
    /* Error when transactionId is invalid */
    ERROR_INVALID_TRANSACTION_ID,
    /* Error when transactionId is expired */
    ERROR_EXPIRED_TRANSACTION_ID,
    /* Error when transactionId/pincode is invalid */
    ERROR_INVALID_TRANSACTION_ID_PINCODE,
    /* Error when validating the authentication */
    ERROR_AUTHENTICATION_FAILED,
    /* Server error */
    ERROR_SERVER,
    /* Error for authorizations */
    ERROR_AUTHORIZATION,
    /* Success on validating the pin */
    SUCCESS_VALIDATED_PIN,
    /* Success on validating the authentication */
    SUCCESS_VALIDATE_AUTH,
    /* Success on requesting/sending the pin code. */
    SUCCESS_REQUEST_PIN,
    /* Success on resending the pin code. */
    SUCCESS_RESEND_PIN,
    /* Success on authenticating */
    SUCCESS_AUTHENTICATED,

    /* Used when a status does not map to a known PinState */
    UNKNOWN_STATE,

    INVALID_COUNT_PINCODE
}
