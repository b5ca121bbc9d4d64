/*
 * Shows a KeyboardView in a bottom-anchored dialog window that does not take key focus, with
 * colours, padding and shuffling read from SecureInputMethodSettings. applyLayout installs a
 * KeyboardInstance into the view and can scatter plain character keys by swapping their positions.
 * show sizes the window from the keyboard currently applied; with none applied, only the padding
 * counts. Window focus changes reset the key DispatcherState passed in by the caller.
 */
package norsavia.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norsavia.secureinput.widget.KeyboardView;
import com.norsavia.secureinput.widget.SecureInputMethodSettings;

import java.security.SecureRandom;
import java.util.Random;

public final class SecureInputDialog extends Dialog {

    private final KeyEvent.DispatcherState dispatcherState;
    public KeyboardView keyboardView;

    public SecureInputDialog(Context context, KeyEvent.DispatcherState dispatcherState) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.dispatcherState = dispatcherState;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.setTitle("InputMethod");
        // show checks this BOTTOM gravity to choose a full-width window whose height is the
        // keyboard height.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // The mask includes FLAG_DIM_BEHIND but the value omits it, so dimming is cleared.
        // FLAG_NOT_FOCUSABLE keeps key input focus with the window underneath.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        keyboardView = new KeyboardView(context, null);
        keyboardView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        keyboardView.setBackgroundColor(SecureInputMethodSettings.getKeyboardViewBgColor());
        // Padding order is left, top, right, bottom: border width, row spacing, key gap, key
        // padding. getKeyboardHeight and SecureInputManager.rebuildLayouts subtract these
        // paddings.
        keyboardView.setPadding(SecureInputMethodSettings.getKeyBorderWidth(),
                SecureInputMethodSettings.getRowSpacing(),
                SecureInputMethodSettings.getKeyGap(),
                SecureInputMethodSettings.getKeyPadding());
        keyboardView.shuffleKeys = SecureInputMethodSettings.isShuffleKeysEnabled();
        setContentView(keyboardView);
    }

    @Override
    public final void dismiss() {
        try {
            // The framework throws IllegalArgumentException when the dialog's view is no longer
            // attached to the window manager. That case is ignored, so dismiss can still be called
            // after the window is gone.
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Resetting drops any key press being tracked, so a key down seen before focus moved is
        // not paired with a later key up.
        dispatcherState.reset();
    }

    @Override
    public final void show() {
        int keyboardHeight = getKeyboardHeight();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // TOP or BOTTOM gravity gives a full-width window as tall as the keyboard. Any other
        // gravity uses the keyboard height as the width and fills the height. The constructor sets
        // BOTTOM.
        if (params.gravity != Gravity.TOP && params.gravity != Gravity.BOTTOM) {
            params.width = keyboardHeight;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = keyboardHeight;
        }

        getWindow().setAttributes(params);

        super.show();
    }

    /**
     * Adds the view's top and bottom padding to the applied keyboard's height. For example, a
     * keyboard 300 tall with padding 8 and 6 gives 314. With no keyboard applied, only the padding
     * is returned.
     */
    public final int getKeyboardHeight() {
        int keyboardHeight = 0;
        if (keyboardView.keyboard != null) {
            keyboardHeight = keyboardView.keyboard.height;
        }
        return keyboardHeight + keyboardView.getPaddingTop() + keyboardView.getPaddingBottom();
    }

    public final void applyLayout(KeyboardInstance instance) {
        // showPreview(-1) is called only when a keyboard was already applied, before the view's
        // messages are removed and the new instance replaces it.
        if (keyboardView.keyboard != null) {
            keyboardView.showPreview(-1);
        }
        keyboardView.removeMessages();
        keyboardView.keyboard = instance;
        // The array is new, but it holds the same key objects as the instance's list. Shuffling
        // below therefore changes the positions stored in the KeyboardInstance itself, and
        // reapplying that instance shuffles from the already moved positions.
        keyboardView.keys = (KeyboardKey[]) keyboardView.keyboard.keys.toArray(new KeyboardKey[keyboardView.keyboard.keys.size()]);
        if (keyboardView.shuffleKeys) {
            KeyboardKey[] baseKeys = keyboardView.keys;
            Random rnd = new SecureRandom();
            // Walks keys from last to index 1. Only plain character keys are swapped, with a
            // partner from KeyboardView.findRandomSwapKey given bound i + 1 and the SecureRandom.
            // A null partner leaves the key in place.
            for (int i = baseKeys.length - 1; i > 0; i--) {
                KeyboardKey originalKey = baseKeys[i];

                if (originalKey.isPlainCharacterKey()) {
                    KeyboardKey randomKey = KeyboardView.findRandomSwapKey(baseKeys, originalKey, i + 1, rnd);
                    if (randomKey != null) {
                        // Swaps geometry (x, y, width, height, horizontal gap) instead of array
                        // slots. Each key keeps every other field but is placed where the other
                        // stood, and both keys are marked isDisabled.
                        int tempX = randomKey.keyX;
                        int tempY = randomKey.keyY;
                        int tempWidth = randomKey.keyWidth;
                        int tempHeight = randomKey.keyHeight;
                        int tempGap = randomKey.horizontalGap;

                        randomKey.keyX = originalKey.keyX;
                        randomKey.keyY = originalKey.keyY;
                        randomKey.keyHeight = originalKey.keyHeight;
                        randomKey.keyWidth = originalKey.keyWidth;
                        randomKey.horizontalGap = originalKey.horizontalGap;
                        randomKey.isDisabled = true;

                        originalKey.keyX = tempX;
                        originalKey.keyY = tempY;
                        originalKey.keyHeight = tempHeight;
                        originalKey.keyWidth = tempWidth;
                        originalKey.horizontalGap = tempGap;
                        originalKey.isDisabled = true;
                    }
                }
            }
        }

        keyboardView.requestLayout();
        keyboardView.keyboardChanged = true;
        keyboardView.invalidateAllKeys();
        // The proximity threshold is recomputed from the new instance because key sizes can differ
        // between layouts.
        keyboardView.computeProximityThreshold(instance);
        keyboardView.abortKey = true;
    }
}
