package br.com.fs.fslogin.login.pin;

import java.util.LinkedHashMap;
import java.util.Map;

public enum PinValidationStatus {

    /* Requested Pin is valid */
    SUCCES_VALID_PIN(200),
    /* Invalid token */
    ERROR_TOKEN(400),
    /* Transaction Id or Pincode invalid. */
    ERROR_INVALID_TRANSACTION_ID_PINCODE(401),
    /* Transaction Id expired. */
    ERROR_EXPIRED_TRANSACTION_ID(403),
    /* Unknown code */
    UNKNOWN_STATE(-1);

    /**
     * The code integer assigned.
     */
    private final int code;

    /**
     * Mapping between an integer and its PinValidationStatus.
     */
    private static final Map<Integer, PinValidationStatus> codesByValue = new LinkedHashMap<>();

    PinValidationStatus(int code) {
        this.code = code;
    }

    static {
        // Filled once at class load; codes must stay unique or fromCode returns the later
        // constant.
        for (PinValidationStatus errorCode : PinValidationStatus.values()) {
            codesByValue.put(errorCode.code, errorCode);
        }
    }

    /**
     * Returns object from integer code, or UNKNOWN_STATE if the code is not mapped.
     * @param code code
     */
    public static PinValidationStatus fromCode(int code) {
        // The numbers differ from the other status enums: 400 is ERROR_TOKEN here, and 401 means
        // an invalid transaction id or pin code. Decode each code with the enum for the call that
        // returned it.
        PinValidationStatus state = codesByValue.get(code);
        if(state == null) return UNKNOWN_STATE;
        return state;
    }

    /**
     * Convenience method in order to easily map to a {@link PinState}.
     */
    public PinState toPinState(){
        switch (this){
            // 200 becomes SUCCESS_VALIDATED_PIN. 500 has no entry here, so it gives UNKNOWN_STATE
            // rather than ERROR_SERVER.
            case SUCCES_VALID_PIN:
                return PinState.SUCCESS_VALIDATED_PIN;
            case ERROR_INVALID_TRANSACTION_ID_PINCODE:
                return PinState.ERROR_INVALID_TRANSACTION_ID_PINCODE;
            case ERROR_TOKEN:
                return PinState.ERROR_TOKEN;
            case ERROR_EXPIRED_TRANSACTION_ID:
                return PinState.ERROR_EXPIRED_TRANSACTION_ID;
            default:
                return PinState.UNKNOWN_STATE;
        }
    }
}
