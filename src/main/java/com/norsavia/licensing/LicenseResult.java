/*
 * Outcome of a license request: an activated flag, an error code, a description and the resulting
 * state.
 */
package com.norsavia.licensing;

public class LicenseResult {

    private boolean activated;

    private int mErrorCode;

    private String description;

    private LicenseState state;

    /**
     * Not activated and code NONE, so a default result counts as successful.
     */
    public LicenseResult() {
        this(false, LicenseCodes.NONE, null, null);
    }

    public LicenseResult(int errorCode, String message) {
        this(false, errorCode, message, null);
    }

    public LicenseResult(boolean isActivated, int errorCode, String message, LicenseState currentState) {
        activated = isActivated;
        mErrorCode = errorCode;
        description = message;
        state = currentState;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Success depends only on the error code; LicenseManager.onResult also requires isActivated
     * before taking the state.
     */
    public boolean isSuccess() {
        return mErrorCode == LicenseCodes.NONE;
    }

    public LicenseState getState() {
        return state;
    }
}
