package br.com.fs.fslogin.login.pin;

import java.util.LinkedHashMap;
import java.util.Map;

public enum PinRequestStatus {
    /* Pin request succeeded or was enqueued */
    SUCCESS_REQUEST(200), SUCCESS_ENQUEUE_REQUEST(202),
    /* Invalid phone number */
    ERROR_MSISDN(400),
    /* Invalid or missing token */
    ERROR_TOKEN(401),
    /* Unknown code */
    UNKNOWN_STATE(-1);

    /**
     * The code integer assigned.
     */
    private final int code;

    /**
     * Mapping between an integer and its PinRequestStatus.
     */
    private static final Map<Integer, PinRequestStatus> codesByValue = new LinkedHashMap<>();

    PinRequestStatus(int code) {
        this.code = code;
    }

    static {
        // Filled once at class load. Codes must be unique: a duplicate would overwrite the earlier
        // entry, and fromCode would return the later constant.
        for (PinRequestStatus errorCode : PinRequestStatus.values()) {
            codesByValue.put(errorCode.code, errorCode);
        }
    }

    /**
     * Returns object from integer code, or UNKNOWN_STATE if the code is not mapped.
     *
     * @param code code
     */
    public static PinRequestStatus fromCode(int code) {
        PinRequestStatus state = codesByValue.get(code);
        // Any unlisted code, e.g. 500, gives UNKNOWN_STATE; fromCode(-1) also gives UNKNOWN_STATE
        // through the map.
        if (state == null) return UNKNOWN_STATE;
        return state;
    }

    /**
     * Convenience method in order to easily map to a {@link PinState}.
     */
    public PinState toPinState(){
        switch (this){
            case SUCCESS_REQUEST:
            // 202 (enqueued) counts the same as 200: both are a successful pin request.
            case SUCCESS_ENQUEUE_REQUEST:
                return PinState.SUCCESS_REQUEST_PIN;
            case ERROR_TOKEN:
                return PinState.ERROR_TOKEN;
            case ERROR_MSISDN:
                return PinState.ERROR_MSISDN;
            // Reached by UNKNOWN_STATE.
            default:
                return PinState.UNKNOWN_STATE;
        }
    }
}
