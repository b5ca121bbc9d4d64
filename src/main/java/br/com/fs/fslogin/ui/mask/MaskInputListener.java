package br.com.fs.fslogin.ui.mask;

/**
 * PhoneMaskWatcher calls exactly one of these after each change it makes to the text.
 */
public interface MaskInputListener {

    /**
     * Advise the user that the input has fulfilled all conditions of validation
     *
     * @param value current text of the field
     */
    void onValid(String value);

    /**
     * Advise the user that the input failed validation.
     *
     * @param value current text of the field
     * @param message validation message
     */
    void onError(String value, String message);

    /**
     * Display pending message to user.
     *
     * @param value current text of the field
     * @param message validation message
     */
    void onPending(String value, String message);

    /**
     * The field was cleared.
     *
     * @param value current text of the field
     */
    void onEmpty(String value);

}
