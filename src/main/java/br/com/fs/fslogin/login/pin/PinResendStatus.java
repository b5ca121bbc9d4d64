package br.com.fs.fslogin.login.pin;

import java.util.LinkedHashMap;
import java.util.Map;

public enum PinResendStatus {
    /* Resend a pin code success */
    SUCCESS_REQUEST(200),
    /* Invalid transactionId */
    ERROR_INVALID_TRANSACTION_ID(400),
    /* Invalid or missing token */
    ERROR_TOKEN(401),
    /* The time of the transaction id expired. */
    ERROR_EXPIRED_TRANSACTION_ID(403),
    /* Server error */
    ERROR_SERVER(500),

    /* Unknown code */
    UNKNOWN_STATE(-1);

    /**
     * The code integer assigned.
     */
    private final int code;

    /**
     * Mapping between an integer and its PinResendStatus.
     */
    private static final Map<Integer, PinResendStatus> codesByValue = new LinkedHashMap<>();

    PinResendStatus(int code) {
        this.code = code;
    }

    static {
        // Filled once at class load; a duplicate code would replace the earlier constant in the
        // map.
        for (PinResendStatus errorCode : PinResendStatus.values()) {
            codesByValue.put(errorCode.code, errorCode);
        }
    }

    /**
     * Returns object from integer code, or UNKNOWN_STATE if the code is not mapped.
     *
     * @param code code
     */
    public static PinResendStatus fromCode(int code) {
        PinResendStatus state = codesByValue.get(code);
        // e.g. fromCode(404) gives UNKNOWN_STATE, which toPinState then maps to
        // PinState.UNKNOWN_STATE.
        if (state == null) return UNKNOWN_STATE;
        return state;
    }

    /**
     * Convenience method in order to easily map to a {@link PinState}.
     */
    public PinState toPinState(){
        // 200 becomes SUCCESS_RESEND_PIN, not SUCCESS_REQUEST_PIN, so callers can tell a resend
        // from a first request. 500 maps to ERROR_SERVER here, while the request enum turns 500
        // into UNKNOWN_STATE.
        switch (this){
            case SUCCESS_REQUEST:
                return PinState.SUCCESS_RESEND_PIN;
            case ERROR_INVALID_TRANSACTION_ID:
                return PinState.ERROR_INVALID_TRANSACTION_ID;
            case ERROR_TOKEN:
                return PinState.ERROR_TOKEN;
            case ERROR_EXPIRED_TRANSACTION_ID:
                return PinState.ERROR_EXPIRED_TRANSACTION_ID;
            case ERROR_SERVER:
                return PinState.ERROR_SERVER;
            default:
                return PinState.UNKNOWN_STATE;
        }
    }
}
