/*
 * Callback for a dialog choice, ACTION_OK or ACTION_CANCEL, with optional accompanying text.
 */
package br.com.oblavo.ui.listeners;

public interface OnDialogClickListener {

    int ACTION_OK = 0;
    int ACTION_CANCEL = 1;

    void onActionSelected(int action);

    void onActionSelected(int action, String msg);

}
