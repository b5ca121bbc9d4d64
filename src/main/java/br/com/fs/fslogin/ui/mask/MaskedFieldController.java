/*
 * Tracks the state of a masked phone field and can show its validation errors. Each attach call
 * creates a FieldStateListener and returns a PhoneMaskWatcher that reports every formatted edit to
 * it; the caller must add that watcher to the EditText. The query and display methods act on the
 * listener from the most recent attach, so an attach call has to come before them.
 */
package br.com.fs.fslogin.ui.mask;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class MaskedFieldController {

    private FieldStateListener state;

    private Context context;

    /**
     * Keeps instances from being built outside the class without a Context, which PhoneMaskWatcher
     * hands to ConfigManager.create.
     */
    private MaskedFieldController() {
    }

    public MaskedFieldController(Context context) {
        this.context = context;
    }

    public TextWatcher attachWithStatus(final View errorView, EditText editText, final TextView textError) {
        state = new FieldStateListener(errorView, editText, textError);

        return new PhoneMaskWatcher(state, context);
    }

    /**
     * With no error views, the listener's null checks skip every display call, so only the state
     * flags change.
     */
    public TextWatcher attach(final EditText editText) {
        state = new FieldStateListener(editText);

        return new PhoneMaskWatcher(state, context);
    }

    public boolean isPending() {
        return state.isPending();
    }

    public boolean isEmpty(){
        return state.isEmpty();
    }

    public boolean isValid() {
        return state.isValid();
    }

    public void showWarning() {
        state.showWarning();
    }

    public void hideError() {
        state.hideError();
    }

    public static class FieldStateListener implements MaskInputListener {

        private View errorView;
        private EditText input;
        private TextView errorText;
        /**
         * All three flags start true until the watcher reports its first edit.
         */
        private boolean pending = true;
        private boolean empty = true;
        private boolean valid = true;

        public FieldStateListener(final View errorView, final EditText editText, final TextView textError) {
            this.errorView = errorView;
            this.input = editText;
            this.errorText = textError;
        }

        public FieldStateListener(final EditText editText) {
            this.errorView = null;
            this.input = editText;
            this.errorText = null;
        }

        @Override
        public void onValid(final String value) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            this.valid = false;
            pending = true;
            empty = false;
        }

        @Override
        public void onError(final String value, final String message) {
            // A message equal to ConfigManager.NO_ERROR counts as a pass, which makes the field
            // valid and hides the error view; any other message is shown in errorText.
            if (message.equals(ConfigManager.NO_ERROR)) {
                this.valid = true;

                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            } else {
                this.valid = false;

                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }

                if (errorText != null) {
                    errorText.setText(message);
                }
            }

            pending = false;
            empty = false;
        }

        @Override
        public void onPending(final String value, final String message) {
            this.valid = true;
            pending = false;
            empty = false;
        }

        /**
         * Leaves valid as it was, so isValid keeps the result of the last non-empty edit.
         */
        @Override
        public void onEmpty(String value) {
            pending = false;
            empty = true;
        }

        public boolean isEmpty() {
            return empty;
        }

        public boolean isPending() {
            return pending;
        }

        boolean isValid() {
            return valid;
        }

        /**
         * Shows ConfigManager.WARNING whatever the current flags are, and changes none of them.
         */
        public void showWarning() {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }

            if (errorText != null) {
                errorText.setText(ConfigManager.WARNING);
            }
        }

        /**
         * Private, yet MaskedFieldController.hideError can call it because an outer class may use
         * its nested class's private members; it also resets the text to NO_ERROR.
         */
        private void hideError() {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            if (errorText != null) {
                errorText.setText(ConfigManager.NO_ERROR);
            }
        }
    }

}
