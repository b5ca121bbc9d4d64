package com.norsavia.secureinput.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.license.LicenseChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide keyboard settings kept in static fields. Setters store values without checks or
 * locking, so a change applies only to whatever reads the getters afterwards.
 */
@PublicAPI
public final class SecureInputMethodSettings {
	private static boolean shuffleKeys;

	/**
	 * AdjustPan is the default window mode. The padding below is what setAdjustPanPadding changes.
	 */
	private static WindowSecureInputMode windowSecureInputMode = WindowSecureInputMode.AdjustPan;
	private static int adjustPanPadding = 5;
	/**
	 * Colors are ARGB ints. 0xff000000 is opaque black and 0xffffffff is opaque white.
	 */
	private static int keyboardViewBgColor = 0xff000000;

	// keys:
	private static int keyBackgroundId = -1;
	private static int keyTextSize = 35;
	private static int keyTextColor = 0xffffffff;
	private static int labelSize = 25;
	private static int secondarySymbolSize = 20;
	private static int secondarySymbolColor = 0xffffffff;
	private static int secondarySymbolPaddingX = 5;
	private static int secondarySymbolPaddingY = 5;
	private static SecureInputMethodSettings.SecondarySymbolEnteringMethod secondarySymbolEnteringMethod = SecureInputMethodSettings.SecondarySymbolEnteringMethod.LongPress;
	/**
	 * Default delay of 800 ms before the secondary symbol is entered.
	 */
	private static int secondarySymbolIntervalMs = 800;
	private static SecureInputMethodSettings.SecondarySymbolPosition secondarySymbolPosition = SecureInputMethodSettings.SecondarySymbolPosition.TopRight;
	private static int keyBorderWidth = 3;

	private static int keyGap = 3;
	private static int rowSpacing = 10;

	private static int keyPadding = 10;
	private static int cornerRadius = 10;
	/**
	 * Outline color for the generated key background. It is unused when keyBackgroundId is set.
	 */
	private static int keyStrokeColor = 0xff037662;
	private static Paint.Style keyPaintStyle = Paint.Style.STROKE;
	
	private static boolean vibrationEnabled = true;
	private static int vibrationDuration = 50;
	
	/**
	 * Stays null until setKeyboardOverlapEventListener is called, so its getter can return null.
	 */
	private static KeyboardOverlapEventListener keyboardOverlapListener;
	
	// keyboard layouts:
	private static final List<KeyboardLayout> keyboardLayouts = new ArrayList<KeyboardLayout>();
	
	/**
	 * Holds only static state and is never instantiated.
	 */
	private SecureInputMethodSettings() {}

	/** How a key's secondary symbol is entered. */
	public enum SecondarySymbolEnteringMethod { LongPress }

	/** Where a key's secondary symbol is drawn. */
	public enum SecondarySymbolPosition { TopRight }
	
	
	/**
	 * Adds <code>KeyboardLayout</code> to <code>SecureInputMethod</code> instance.
	 * 
	 * @param layout keyboard layout description
	 */
	public static void addKeyboardLayout(final KeyboardLayout layout) throws SdkLicenseViolationException {
		// Only adding a layout needs a license. Removing and clearing do not check it.
		LicenseChecker.ensureLicensed();
		// Layouts are compared with equals, so an equal layout added twice is kept once.
		if (!keyboardLayouts.contains(layout)) {
			keyboardLayouts.add(layout);
		}
	}
	
	
	/**
	 * Clears <code>SecureInputMethod</code> keyboard layouts.
	 */
	public static void clearKeyboardLayout() {
		keyboardLayouts.clear();
	}
	
	public static int getKeyboardViewBgColor() {
		return keyboardViewBgColor;
	}

	/**
	 * Returns true when keyboard keys are placed randomly
	 */
	public static boolean isShuffleKeysEnabled() {
		return shuffleKeys;
	}

	/**
	 * Removes <code>KeyboardLayout</code> from <code>SecureInputMethod</code> instance.
	 * 
	 * @param layout keyboard layout description
	 */
	public static void removeKeyboardLayout(final KeyboardLayout layout) {
		// Removes the first equal layout. It does nothing if none is present.
		keyboardLayouts.remove(layout);
	}

	/**
	 * Sets <code>padding</code> for keyboard on AdjustPan window mode.
	 * 
	 * @param padding padding value
	 */
	public static void setAdjustPanPadding(int padding) {
		// No setter validates its value. Zero or negative numbers are stored as given.
		adjustPanPadding = padding;
	}
	
	 /**
      * Sets key background id.
      * 
      * @param bgId drawable resource id of the key background
      */
	public static void setKeyBackgroundId(final int bgId) {
		keyBackgroundId = bgId;
	}
	
	 /**
     * Sets key text color.
     * 
     * @param color text color
     */
	public static void setKeyTextColor(final int color) {
		keyTextColor = color;
	}

	/**
     * Sets key text size.
     *  
     * @param size text size
     */
	public static void setKeyTextSize(final int size) {
		keyTextSize = size;
	}

	/** 
     * Sets <code>SecureInputMethod</code> implementation of KeyboardOverlapEventListener interface.
     */
	public static void setKeyboardOverlapEventListener(final KeyboardOverlapEventListener observer) {
		keyboardOverlapListener = observer;
	}
	

	/**
	 * Sets keyboard background color.
	 */
	public static void setKeyboardViewBgColor(int keyboardBgColor) {
		keyboardViewBgColor = keyboardBgColor;
	}

	/**
	 * Sets font size for label
	 *
	 * @param labelSize label font size
	 */
	public static void setLabelSize(int labelSize) {
		SecureInputMethodSettings.labelSize = labelSize;
	}
	
	/**
	 * Sets <code>SecureInputMethodSettings</code> color for secondary character
	 *
	 * @param color color of the secondary character
	 */
	public static void setSecondarySymbolColor(int color) {
		SecureInputMethodSettings.secondarySymbolColor = color;
	}

	/**
	 * Sets method of the secondary symbols entering method.
	 *
	 * @param secondarySymbolEnteringMethod define that secondary symbols could be entered
	 *                                      or not via long key press or timeout
	 */
	public static void setSecondarySymbolEnteringMethod(final SecureInputMethodSettings.SecondarySymbolEnteringMethod secondarySymbolEnteringMethod) {
		SecureInputMethodSettings.secondarySymbolEnteringMethod = secondarySymbolEnteringMethod;
	}
	
	/**
	 * Sets time interval, after which secondary symbol will be entered
	 */
	public static void setSecondarySymbolIntervalMs(final int millis) {
		SecureInputMethodSettings.secondarySymbolIntervalMs = millis;
	}
	
	/**
	 * Sets paddings for the secondary symbol position
	 *
	 * @param secondPaddingX secondary symbol padding X
	 * @param secondPaddingY secondary symbol padding Y
	 */
	public static void setSecondarySymbolPaddings(final int secondPaddingX, final int secondPaddingY) {
		SecureInputMethodSettings.secondarySymbolPaddingX = secondPaddingX;
		SecureInputMethodSettings.secondarySymbolPaddingY = secondPaddingY;
	}

	/**
	 * Sets position of the secondary symbol
	 *
	 * @param secondPosition the enum value of possible secondary position to select
	 */
	public static void setSecondarySymbolPosition(final SecureInputMethodSettings.SecondarySymbolPosition secondPosition) {
		SecureInputMethodSettings.secondarySymbolPosition = secondPosition;
	}
	
	/**
	 * Sets size of the secondary symbol
	 *
	 * @param secondSymbolSize secondary symbol font size
	 */
	public static void setSecondarySymbolSize(final int secondSymbolSize) {
		SecureInputMethodSettings.secondarySymbolSize = secondSymbolSize;
	}
	
	/**
	 * When true keyboard keys are placed in random order
	 */
	public static void setShuffleKeys(final boolean shuffleKeys) {
		SecureInputMethodSettings.shuffleKeys = shuffleKeys;
	}
	
	/**
	 * Sets duration for vibration
	 */
	public static void setVibrationDuration(final int durationMs) {
		SecureInputMethodSettings.vibrationDuration = durationMs;
	}
	
	/**
	 * Enables or disables vibration
	 */
	public static void setVibrationEnabled(final boolean enable) {
		SecureInputMethodSettings.vibrationEnabled = enable;
	}

	/**
	 * Sets window secure input mode. Default mode is AdjustPan.
	 *
	 * @param secureInputMode window secure input mode
	 */
	public static void setWindowSecureInputMode(final WindowSecureInputMode secureInputMode) {
		windowSecureInputMode = secureInputMode;
	}
	
	static int getKeyTextSize() {
		return keyTextSize;
	}
	
	public static int getKeyBorderWidth() {
		return keyBorderWidth;
	}

	static int getSecondarySymbolColor() {
		return secondarySymbolColor;
	}
	
	static KeyboardOverlapEventListener getKeyboardOverlapEventListener() {
		return keyboardOverlapListener;
	}

	static int getLabelSize() {
		return labelSize;
	}

	static int getSecondarySymbolIntervalMs() {
		return secondarySymbolIntervalMs;
	}
	
	/**
	 * Returns the live list, not a copy. Changes made by the caller alter the configured layouts.
	 */
	public static List<KeyboardLayout> getKeyboardLayouts() {
		return keyboardLayouts;
	}

	public static int getRowSpacing() {
		return rowSpacing;
	}
	
	static boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	static int getSecondarySymbolPaddingY() {
		return secondarySymbolPaddingY;
	}

	static int getSecondarySymbolPaddingX() {
		return secondarySymbolPaddingX;
	}

	public static int getKeyPadding() {
		return keyPadding;
	}

	static int getKeyTextColor() {
		return keyTextColor;
	}

	static int getSecondarySymbolSize() {
		return secondarySymbolSize;
	}

	public static int getKeyGap() {
		return keyGap;
	}

	static int getVibrationDuration() {
		return vibrationDuration;
	}

	static SecureInputMethodSettings.SecondarySymbolPosition getSecondarySymbolPosition() {
		return secondarySymbolPosition;
	}

	static SecureInputMethodSettings.SecondarySymbolEnteringMethod getSecondarySymbolEnteringMethod() {
		return secondarySymbolEnteringMethod;
	}
	
	static Drawable createKeyBackground(final Resources resources) {
		
		// -1 means no custom background. Any other value is loaded as a drawable resource id.
		if (SecureInputMethodSettings.keyBackgroundId != -1) {
			return resources.getDrawable(keyBackgroundId);
		}
	
		// Eight values are x/y radius pairs for the four corners, so every corner gets
		// cornerRadius (10 by default).
		final float[] outerR = { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
		
		// With a null inset there is no inner cutout, so the third argument has no effect.
		final ShapeDrawable bgDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, outerR));
		bgDrawable.getPaint().setColor(keyStrokeColor);
		// STROKE draws only the rounded outline in keyStrokeColor and leaves the key interior
		// unfilled.
		bgDrawable.getPaint().setStyle(keyPaintStyle);
		
		return bgDrawable;
	}
	
	static WindowSecureInputMode getWindowSecureInputMode() {
		return windowSecureInputMode;
	}
	
	static int getAdjustPanPadding() {
		return adjustPanPadding;
	}
}
