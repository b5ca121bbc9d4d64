package com.norsavia.secureinput;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.secureinput.widget.KeyboardLayout;
import com.norsavia.secureinput.widget.KeyboardView;
import com.norsavia.secureinput.widget.SafeEditText;
import com.norsavia.secureinput.widget.SecureInputMethodSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import br.com.oblavo.R;
import norsavia.core.KeyboardKey;
import norsavia.core.SecureInputManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The secure keyboard. Adding a layout is refused without a licence; behind that check a
 * focused SafeEditText opens the keyboard dialog and its keys type into the field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureKeyboardTest {

    @After
    public void tearDown() {
        SecureInputMethodSettings.clearKeyboardLayout();
    }

    @Test
    public void addingLayoutIsRefusedWhileUnlicensed() {
        try {
            SecureInputMethodSettings.addKeyboardLayout(new KeyboardLayout(R.xml.sdk_keyboard_digits, 0));
            fail("layout added without a licence");
        } catch (SdkLicenseViolationException | IllegalStateException expected) {
            // no licence (or no SDK start) refuses the layout
        }
        assertTrue(SecureInputMethodSettings.getKeyboardLayouts().isEmpty());
    }

    @Test
    public void focusShowsKeyboardAndKeysTypeIntoField() {
        // Behind the licence check: the layout goes straight into the configured list.
        SecureInputMethodSettings.getKeyboardLayouts().add(new KeyboardLayout(R.xml.sdk_keyboard_digits, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        SafeEditText field = new SafeEditText(activity);
        root.addView(field);
        activity.setContentView(root);

        assertTrue(field.requestFocus());
        SecureInputManager manager = SecureInputManager.getInstance();
        assertTrue(manager.shown);
        assertTrue(manager.dialog.isShowing());

        KeyboardView keyboardView = manager.dialog.keyboardView;
        tap(keyboardView, "7");
        tap(keyboardView, "4");
        assertEquals("74", field.getText().toString());
        tap(keyboardView, "DEL");
        assertEquals("7", field.getText().toString());

        tap(keyboardView, "OK");
        assertFalse(manager.shown);
        assertFalse(manager.dialog.isShowing());
        manager.release();
    }

    @Test
    public void restoredFieldKeepsTheCursorWhereItWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SafeEditText field = new SafeEditText(activity);
        field.setText("741");
        SafeEditText.setCursorPositionOf(field, 1);

        // after a rotation the new field gets the old one's saved state
        SafeEditText restored = new SafeEditText(activity);
        restored.onRestoreInstanceState(field.onSaveInstanceState());
        assertEquals("741", restored.getText().toString());
        assertEquals(1, restored.getSelectionStart());
    }

    private static void tap(KeyboardView view, String label) {
        for (KeyboardKey key : view.keys) {
            if (label.equals(String.valueOf(key.keyLabel))) {
                float x = view.getPaddingLeft() + key.keyX + key.keyWidth / 2f;
                float y = view.getPaddingTop() + key.keyY + key.keyHeight / 2f;
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no key " + label);
    }
}
