package br.com.oblavo.rest.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class represents base model for all the response models, which is responsible for storing throwable and for
 * future common fields across all the response model.
 *
 */
public class FsResponse {

    /**
     * Expected to be Reason.STATUS_SUCCESS or STATUS_FAILURE, and null when the key is absent.
     */
    @SerializedName("status")
    private String status;

    /**
     * Stays 0 when the JSON has no code key, and 0 matches none of the Code constants.
     */
    @SerializedName("code")
    private int code;

    /**
     * Expose with both flags false only keeps this out of JSON if the Gson instance excludes
     * fields by Expose.
     */
    @Expose(serialize = false, deserialize = false)
    private Throwable throwable;

    /**
     * Gets status of the status success,fail.
     *
     * @return status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the status.
     *
     * @param status response
     */
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Gets the throwable.
     *
     * @return throwable instance.
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Sets the throwable
     *
     * @param throwable throwable.
     */
    public void setThrowable(final Throwable throwable) {
        // RestResponse sets a throwable on every error it builds, so a failure always carries a
        // cause.
        this.throwable = throwable;
    }

    /**
     * For errors whose body could not be parsed, RestResponse sets this to 500.
     */
    public int getCode() {
        return this.code;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    /**
     * This class will provide message which are used in some of the responses.
     *
     */
    public static final class Reason {

        /**
         * stealth server validation message.
         */
        public static final String EXPIRED_TOKEN = "Expired_Token";

        /**
         * Reason for trial subscription expiry.
         */
        public static final String TRIAL_EXPIRED = "Trial_Expired";

        /**
         * reason for fail
         */
        public static final String STATUS_FAILURE = "fail";

        /**
         * reason for success
         */
        public static final String STATUS_SUCCESS = "success";

        /**
         * Private constructor.
         */
        private Reason() {
        }
    }

    /**
     * Code specific to app.
     *
     */
    public static final class Code {

        /**
         * 200 matches HTTP OK. 469, 470 and 472 are not standard HTTP statuses, and the
         * seven-digit codes cannot be HTTP statuses at all, so they can only come from the body's
         * code field.
         */
        public static final int SUCCESS = 200;

        /**
         * This code will be used when force logout is required !
         */
        public static final int EXPIRED_TOKEN = 469;

        /**
         * This code will be used when invalid token is used or sent !
         */
        public static final int INVALID_TOKEN = 470;

        /**
         * This code will be used when trial has expired.
         */
        public static final int TRIAL_SUBSCRIPTION_EXPIRED = 472;

        /**
         * internal code used in some of the platforms.
         */
        public static final int INTERNAL_SERVER_ERROR_500 = 500;

        /**
         * Force logout code which will be used for logout;
         */
        public static final int FORCE_LOGOUT_USER = 1010101;

        /**
         * Response code which forces user to subscribe again.
         */
        public static final int SUBSCRIBE_AND_FORCE_LOGOUT_USER = 1010102;

        /**
         * Private constructor.
         */
        private Code() {
        }
    }
}
