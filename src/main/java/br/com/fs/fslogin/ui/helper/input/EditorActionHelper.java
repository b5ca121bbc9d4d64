/*
 * Runs a callback when the user finishes input in an EditText, either through the keyboard's Done
 * action or a hardware Enter key.
 */
package br.com.fs.fslogin.ui.helper.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class EditorActionHelper {

    public static void setDoneListener(final EditText editText, final DoneCallback callback) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Enter events are consumed on both key down and key up, but the callback fires
                // only on ACTION_UP, so one press triggers it once.
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        callback.onAction();
                    }
                    return true;
                }

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callback.onAction();
                    return true;
                }

                // Any other action returns false, so the default editor handling still runs.
                return false;
            }

        });
    }

    public interface DoneCallback {
        void onAction();
    }

}
