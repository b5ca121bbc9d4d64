/*
 * Redraws the SafeEditText of a given CursorBlinker; CursorBlinker posts it after each caret
 * toggle.
 */
package norsavia.core;

final class InvalidateRunnable implements Runnable {

    private CursorBlinker cursorBlinker;

    InvalidateRunnable(CursorBlinker cursorBlinker) {
        this.cursorBlinker = cursorBlinker;
    }

    @Override
    public final void run() {
        cursorBlinker.editText.invalidate();
    }
}
