package br.com.fs.fslogin.login.auth;

/**
 * Indicator of status related to the firebase login in the result provided by the
 * {@link LoginService}.
 */
public enum LoginStatus {
    /**
     * Indicates a generic error.
     */
    ERROR,

    /**
     * Indicates an error happened in firebase login with a custom token.
     */
    ERROR_FB_CUSTOM_TOKEN,

    /**
     * Indicates an error happened when calling services of the library.
     */
    ERROR_FS_CUSTOM_TOKEN,

    /**
     * Indicates fetching the Id Token failed.
     */
    ID_TOKEN_ERROR,

    /**
     * Indicates there is no user logged.
     */
    NOT_LOGGED,

    /**
     * Indicates the user was successfully logged in firebase.
     */
    SUCCESS_FB_CUSTOM_TOKEN,

    /**
     * Indicates the user successfully called services of the library.
     */
    SUCCESS_FS_CUSTOM_TOKEN,

    /**
     * Indicates the Id Token was fetched.
     */
    TOKEN,

    /**
     * Indicates the trial success login.
     */
    TRIAL_SUCCESS,

    /**
     * Indicates the trial error login.
     */
    TRIAL_ERROR
}
