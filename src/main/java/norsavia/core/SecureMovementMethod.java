/*
 * Handles touch input for a SafeEditText. The GestureDetector sees every event first; its scroll
 * callback moves the TextLayout horizontally. On finger up, the tap's x is mapped to a glyph index
 * and the cursor moves there. Key, trackball and generic motion handlers all return false and
 * arbitrary selection is refused, so only touch changes the field.
 */
package norsavia.core;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norsavia.secureinput.widget.SafeEditText;

public final class SecureMovementMethod extends GestureDetector.SimpleOnGestureListener implements MovementMethod {

    private final GestureDetector gestureDetector;
    private SafeEditText editText;

    private SecureMovementMethod(SafeEditText editText) {
        super();
        // The detector reports gestures back to this object, so onDown and onScroll below are its
        // callbacks.
        gestureDetector = new GestureDetector(editText.getContext(), this);
        this.editText = editText;
    }

    /**
     * The byte argument is ignored.
     */
    public SecureMovementMethod(SafeEditText editText, byte unused) {
        this(editText);
    }

    @Override
    public final void initialize(TextView widget, Spannable text) {
    }

    @Override
    public final boolean onKeyDown(TextView widget, Spannable text, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final boolean onKeyUp(TextView widget, Spannable text, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Runs after the detector has seen the same event, so a drag that scrolled also ends by
        // placing the cursor.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // With empty encrypted text, the event is consumed without moving the cursor.
            if (TextUtils.isEmpty(SafeEditText.peekEncryptedText(editText))) {
                return true;
            }
            TextLayout layout = SafeEditText.peekLayout(editText);
            float tapX = event.getX();
            // currentX starts at totalWidth minus scrollX and is used as the left edge of glyph 0.
            // A tap at or left of it keeps index 0.
            float currentX = layout.totalWidth - layout.scrollX;
            int lastAllowedIndex = 0;

            if (!(tapX <= currentX)) {
                float previousX = currentX;
                // Each pass adds the next glyph's width (its weight) to find the following edge.
                // On exit, lastAllowedIndex counts the edges at or left of the tap, at most the
                // glyph count, and the test below may lower it by one.
                while (true) {
                    float nextX;
                    if (lastAllowedIndex < layout.glyphs.size()) {
                        nextX = SortableKey.getWeight(layout.glyphs.get(lastAllowedIndex)) + currentX;
                        if (!(currentX > tapX)) {
                            lastAllowedIndex++;
                            previousX = currentX;
                            currentX = nextX;
                            continue;
                        }
                    } else {
                        // Once glyphs run out, the test compares the last two edges. For example,
                        // with start 10, widths 20 and 20 and a tap at 35, the edges are 30 and
                        // 50. The tap is 5 from 30 and 15 from 50, so index 2 drops to 1. A tap at
                        // 45 keeps 2.
                        nextX = currentX;
                        currentX = previousX;
                    }
                    // step back when the tap lies nearer to the left edge
                    if (Math.abs(tapX - currentX) < Math.abs(nextX - tapX)) {
                        lastAllowedIndex--;
                    }
                    break;
                }
            }
            // Also runs when the loop was skipped, setting index 0.
            SafeEditText.setCursorPositionOf(editText, lastAllowedIndex);
        }
        return true;
    }

    @Override
    public final boolean onTrackballEvent(TextView widget, Spannable text, MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onGenericMotionEvent(TextView widget, Spannable text, MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // GestureDetector keeps reporting scrolls for a gesture only when onDown returns true.
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is positive when the finger moves left. It is added to scrollX, and scrollBy
        // then clamps it.
        SafeEditText.peekLayout(editText).scrollBy(distanceX);
        SafeEditText.peekLayout(editText).scrolled = true;
        editText.invalidate();
        return true;
    }

    @Override
    public final boolean canSelectArbitrarily() {
        // Cursor position comes only from the tap handling above.
        return false;
    }

    @Override
    public final void onTakeFocus(TextView widget, Spannable text, int direction) {
    }
}
