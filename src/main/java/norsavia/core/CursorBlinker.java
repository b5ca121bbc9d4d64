/*
 * Toggles the caret visibility of a SafeEditText each time it runs, then posts an
 * InvalidateRunnable so the field redraws. Nothing here reschedules run, so repeated blinking
 * depends on the caller.
 */
package norsavia.core;

import android.os.Handler;

import com.norsavia.secureinput.widget.SafeEditText;

public final class CursorBlinker implements Runnable {

    final SafeEditText editText;
    private final Runnable invalidator;

    private CursorBlinker(SafeEditText editText) {
        this.editText = editText;
        invalidator = new InvalidateRunnable(this);
    }

    public CursorBlinker(SafeEditText editText, byte unused) {
        this(editText);
    }

    @Override
    public final void run() {
        SafeEditText.setCaretVisibleOf(editText, !SafeEditText.peekCaretVisible(editText));
        // getHandler is null while the view is not attached to a window; the caret flag still
        // flips, but no redraw is posted.
        Handler handler = editText.getHandler();
        if (handler != null) {
            handler.post(invalidator);
        }
    }
}
