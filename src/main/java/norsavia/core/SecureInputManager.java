/*
 * Drives the on-screen keyboard for one activity through a singleton. It owns the
 * SecureInputDialog and builds a KeyboardInstance for each configured layout, plus an optional
 * shifted variant. As the keyboard's action listener it turns presses into vibration, layout
 * switches, shift toggles, hiding, or codes sent to keyListener. rebuildLayouts needs activity and
 * dialog set first. hideKeyboard undoes window resizing or view panning according to windowMode,
 * and release hides, dismisses and clears both references.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.norsavia.secureinput.widget.KeyboardLayout;
import com.norsavia.secureinput.widget.SecureInputMethodSettings;
import com.norsavia.secureinput.widget.WindowSecureInputMode;

import java.util.ArrayList;
import java.util.List;

public final class SecureInputManager implements KeyboardActionListener {

    private boolean shifted;
    public final List<KeyboardInstance> layouts = new ArrayList<>();
    /**
     * Index-aligned with layouts; an entry is null when that layout has no shifted keyboard.
     */
    private final List<KeyboardInstance> shiftedLayouts = new ArrayList<>();
    /**
     * Index into both lists: set to 0 by rebuildLayouts and advanced cyclically by code -2.
     */
    public int layoutIndex;
    public boolean vibrationEnabled;
    public int vibrationDuration;
    public SecureInputDialog dialog;
    public Activity activity;
    public WindowSecureInputMode windowMode;
    public boolean shown;
    public KeyPressListener keyListener;
    public Vibrator vibrator;

    /**
     * The view moved for AdjustPan and its Y position before the move. hideKeyboard puts the view
     * back at savedY and clears the reference.
     */
    public View pannedView;
    public float savedY;

    private static volatile SecureInputManager instance;

    private SecureInputManager() { }

    public static SecureInputManager getInstance() {
        if (instance == null) {
            synchronized (SecureInputManager.class) {
                if (instance == null) {
                    instance = new SecureInputManager();
                }
            }
        }
        return instance;
    }

    private void sendKeyEvent(int keyCode) {
        // Codes are dropped silently while no listener is set.
        if (keyListener == null) {
            return;
        }
        keyListener.onKey(keyCode);
    }

    private KeyboardInstance createKeyboard(int layoutId, int width, int height) {
        return new KeyboardInstance(activity, layoutId, width, height);
    }

    public final void hideKeyboard() {
        // The null check comes before the shown check, so a null activity throws even when the
        // keyboard is already hidden. Otherwise a hidden keyboard makes this a no-op.
        if (activity == null) {
            throw new IllegalStateException("Reference to activity can't be null. Did you call prepareFor()?");
        }

        if (!shown) {
            return;
        }

        if (windowMode != WindowSecureInputMode.Unchanged) {
            if (windowMode == WindowSecureInputMode.AdjustResize) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // Copies the current attributes first so that only the height goes back to
                // MATCH_PARENT.
                params.copyFrom(activity.getWindow().getAttributes());
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                activity.getWindow().setAttributes(params);
            } else if (windowMode == WindowSecureInputMode.AdjustPan) {
                if (pannedView != null) {
                    pannedView.setY(savedY);
                    pannedView = null;
                }
            }
        }
        // hide keeps the dialog for later reuse; release is the path that dismisses it.
        dialog.hide();
        shown = false;
    }

    public final void release() {
        // A second call finds activity null and does nothing. dismiss is skipped for a finishing
        // activity, but both references are cleared either way.
        if (activity != null) {
            hideKeyboard();
            if (!activity.isFinishing()) {
                dialog.dismiss();
            }
            dialog = null;
            activity = null;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onPressed() {
        // vibrator must be non-null whenever vibrationEnabled is true; the duration is in
        // milliseconds.
        if (vibrationEnabled) {
            vibrator.vibrate(vibrationDuration);
        }
    }

    @Override
    public final void onPressedWithCode(int primaryCode) {
        // -2 cycles layouts and clears shift, -1 toggles shift, and -3 hides the keyboard. A
        // newline reaches the listener as -4, while -5 and every other code pass through
        // unchanged.
        if (primaryCode == -2) {
            // switch to the next layout
            layoutIndex = (layoutIndex + 1) % layouts.size();
            shifted = false;
            dialog.applyLayout(layouts.get(layoutIndex));
        } else if (primaryCode == -1) {
            // toggle shift
            shifted = !shifted;

            if (shifted) {
                // Without a shifted variant, shifted still turns true and the display stays the
                // same; the next shift press reapplies the base layout.
                KeyboardInstance shiftedKeyboard = shiftedLayouts.get(layoutIndex);
                if (shiftedKeyboard != null) {
                    dialog.applyLayout(shiftedKeyboard);
                }
            } else {
                dialog.applyLayout(layouts.get(layoutIndex));
            }
        } else if (primaryCode == -3) {
            hideKeyboard();
        } else if (primaryCode == '\n') {
            sendKeyEvent(-4);
        } else if (primaryCode == -5) {
            sendKeyEvent(-5);
        } else {
            sendKeyEvent(primaryCode);
        }
    }

    public final void rebuildLayouts() {
        // Both lists are cleared before the settings check, so they are left empty when it throws.
        layouts.clear();
        shiftedLayouts.clear();
        List<KeyboardLayout> layoutsSource = SecureInputMethodSettings.getKeyboardLayouts();
        if (layoutsSource.size() == 0) {
            throw new IllegalStateException("No available keyboard layouts. At least one keyboard must be specified. Call Settings.addKeyboardLayout()");
        }

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Each KeyboardInstance gets the display size minus the view padding. For example, a 1080
        // px wide screen with 8 px left and right padding gives 1064.
        int width = metrics.widthPixels - dialog.keyboardView.getPaddingLeft() - dialog.keyboardView.getPaddingRight();
        int height = metrics.heightPixels - dialog.keyboardView.getPaddingTop() - dialog.keyboardView.getPaddingBottom();
        for (KeyboardLayout layout : layoutsSource) {
            layouts.add(createKeyboard(layout.getKeyboardId(), width, height));
            // A shifted id of 0 means no variant; null is still added so indices stay aligned with
            // layouts.
            if (layout.getShiftedKeyboardId() != 0) {
                shiftedLayouts.add(createKeyboard(layout.getShiftedKeyboardId(), width, height));
            } else {
                shiftedLayouts.add(null);
            }
        }
        // Reset because the old index may not exist in the rebuilt lists.
        shifted = false;
        layoutIndex = 0;
    }
}
