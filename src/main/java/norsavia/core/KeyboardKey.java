/*
 * Holds one key's geometry, codes, label, icons and behavior flags, read from the key's element in
 * a keyboard layout XML. The public constructor first copies the row's defaults through the
 * private one, then lets the key's own attributes override width, height and gap and fills in
 * codes, text, icons and flags. Attribute tables are looked up by name through ReflectionUtils.
 * When a table comes back empty, that group of attributes is skipped and the row defaults or nulls
 * stay. squaredDistance and isPlainCharacterKey answer queries about the finished key.
 */
package norsavia.core;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;

import com.norsavia.shared.ReflectionUtils;

import java.util.StringTokenizer;

public final class KeyboardKey {
	public boolean isModifier;
	/**
	 * isPlainCharacterKey returns false while this is set.
	 */
	boolean isDisabled;
	public boolean isRepeatable;
	public boolean isSticky;
	public int keyHeight;
	public int horizontalGap;
	public int keyWidth;
	public int keyX;
	public int keyY;
	public int edgeFlags;
	public int popupKeyboardId;
	/**
	 * Stays null until set from the codes attribute or from the label.
	 */
	public int[] codes;
	public CharSequence keyLabel;
	public CharSequence popupCharacters;
	public CharSequence outputText;
	public Drawable iconPreview;
	public Drawable keyIcon;
	public boolean isSpecial;
	private Keyboard parent;
	
	public KeyboardKey(Resources resources, KeyboardRow keyboardRow, int keyX, int keyY, XmlResourceParser parser) {
	    // This call must come first: it sets parent, which the size lookups below read for display
	    // width and height.
	    this(keyboardRow);
	    this.keyX = keyX;
	    this.keyY = keyY;

	    // Get the attributes for this key
	    
	    int[] KeyboardKeys = ReflectionUtils
        .getStyleableArray("Keyboard");
	    
	    if (KeyboardKeys.length > 0){
		    TypedArray keyAttrs = resources.obtainAttributes(
		            Xml.asAttributeSet(parser), KeyboardKeys);
		    // Each size may be an absolute dimension or a fraction of the display width or height,
		    // and falls back to the row's value when absent.
		    this.keyWidth = Keyboard.getDimensionOrFraction(keyAttrs,
			    ReflectionUtils.getStyleableInt ("Keyboard_keyWidth"),
	                    parent.displayWidth, keyboardRow.keyWidth);
		    this.keyHeight = Keyboard.getDimensionOrFraction(keyAttrs,
		    	    ReflectionUtils.getStyleableInt ("Keyboard_keyHeight"),
		            parent.displayHeight, keyboardRow.keyHeight);
		    this.horizontalGap = Keyboard.getDimensionOrFraction(keyAttrs,
		    	    ReflectionUtils.getStyleableInt ("Keyboard_horizontalGap"),
		            parent.displayWidth,
		            keyboardRow.horizontalGap);
		    keyAttrs.recycle();
	    }
	    // Shifts the key right by its gap, so keyX becomes the left edge of the key itself; a key
	    // placed at 100 with gap 10 starts at 110.
	    this.keyX += this.horizontalGap;
	    
	    // Extract other keyboard parameters
	    int[] KeyboardKeySettings = ReflectionUtils
        .getStyleableArray("Keyboard_Key");
	    
	    if (KeyboardKeySettings.length > 0){
		    TypedArray keyAttrs = resources.obtainAttributes(
		            Xml.asAttributeSet(parser), KeyboardKeySettings);
		    TypedValue codesValue = new TypedValue();
		
		    keyAttrs.getValue(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_codes"), codesValue);
		    // An integer codes value gives a single code and a string is split on commas by
		    // parseCodes. Any other type leaves codes unset here.
		    if (codesValue.type == TypedValue.TYPE_INT_DEC
		            || codesValue.type == TypedValue.TYPE_INT_HEX) {
		        this.codes = new int[] { codesValue.data };
		    } else if (codesValue.type == TypedValue.TYPE_STRING) {
		        this.codes = parseCodes(codesValue.string.toString());
		    }
		
		    this.iconPreview = keyAttrs.getDrawable(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_iconPreview"));
		    if (this.iconPreview != null) {
		        // Bounds are set at intrinsic size so the drawable paints at its natural
		        // dimensions.
		        this.iconPreview.setBounds(0, 0, this.iconPreview
		                .getIntrinsicWidth(), this.iconPreview
		                .getIntrinsicHeight());
		    }
		    this.popupCharacters = keyAttrs
		            .getText(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_popupCharacters"));
		    this.popupKeyboardId = keyAttrs.getResourceId(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_popupKeyboard"), 0);
		    this.isRepeatable = keyAttrs.getBoolean(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_isRepeatable"), false);
		    keyAttrs.getBoolean(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_isModifier"), false);
		    this.isSticky = keyAttrs.getBoolean(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_isSticky"), false);
		    this.edgeFlags = keyAttrs.getInt(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_keyEdgeFlags"), 0);
		    // Row edge flags are OR-ed in, so a key always carries its row's edges as well as its
		    // own.
		    this.edgeFlags |= keyboardRow.rowEdgeFlags;
		
		    this.keyIcon = keyAttrs.getDrawable(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_keyIcon"));
		    if (this.keyIcon != null) {
		        this.keyIcon.setBounds(0, 0, this.keyIcon
		                .getIntrinsicWidth(), this.keyIcon
		                .getIntrinsicHeight());
		    }
		    this.keyLabel = keyAttrs.getText(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_keyLabel"));
		    this.outputText = keyAttrs.getText(ReflectionUtils
	        .getStyleableInt("Keyboard_Key_keyOutputText"));
		
		    // Without explicit codes, use the first character of the label
		    if (this.codes == null && !TextUtils.isEmpty(this.keyLabel)) {
		        this.codes = new int[] { this.keyLabel.charAt(0) };
		    }
		    // Returns the TypedArray to the framework; it must not be read after this.
		    keyAttrs.recycle();
	    }
	}
	
	/**
	 * Sizes the array as one plus the number of commas after position 0, then fills it with the
	 * tokens StringTokenizer yields, which skips empty tokens. "97,98" gives {97, 98}. A token
	 * that is not an integer still advances index, because index++ is evaluated before parseInt
	 * throws, so its slot stays 0. For "1,,2" the result is {1, 2, 0}. An empty string gives an
	 * empty array.
	 */
	private static int[] parseCodes(String codesStr) {
	    int length = codesStr.length();
	    // Count the comma-separated values
	    int count = 0;
	    
	    if (length > 0) {
	        int location = 0;
	        count = 1;
	        while ((location = codesStr.indexOf(",", location + 1)) > 0) {
	            count++;
	        }
	    }
	    int[] values = new int[count];
	    int index = 0;
	    StringTokenizer st = new StringTokenizer(codesStr, ",");
	    while (st.hasMoreTokens()) {
	        try {
	            values[index++] = Integer.parseInt(st.nextToken());
	        } catch (NumberFormatException nfe) {
	        }
	    }
	    return values;
	}
		
	
	/**
	 * Seeds size, gap and edge flags from the row and takes the row's keyboard as parent, so any
	 * attribute the key omits keeps the row's value.
	 */
	private KeyboardKey(KeyboardRow parent) {
		this.parent = parent.parent;
	    this.keyHeight = parent.keyHeight;
	    this.keyWidth = parent.keyWidth;
	    this.horizontalGap = parent.horizontalGap;
	    this.edgeFlags = parent.rowEdgeFlags;
	}
	
	/**
	 * Squared distance from the key's center, using integer halves of width and height. Comparing
	 * these values orders keys the same way the true distances would. A 40 by 20 key at (0, 0) and
	 * the point (10, 10) give 10 squared plus 0 squared, which is 100.
	 */
	public final int squaredDistance(int x, int y) {
		int distance_X = this.keyX + this.keyWidth / 2 - x;
	    int distance_Y = this.keyY + this.keyHeight / 2 - y;
	    return (distance_X * distance_X) + (distance_Y * distance_Y);
	}
	
	
	// Drawable state sets; allocated here and not stored
	static {
        final int[] checkableChecked = new int[2];
        checkableChecked[0] = android.R.attr.state_checkable;
        checkableChecked[1] = android.R.attr.state_checked;
        final int[] pressedCheckableChecked = new int[3];
        pressedCheckableChecked[0] = android.R.attr.state_pressed;
        pressedCheckableChecked[1] = android.R.attr.state_checkable;
        pressedCheckableChecked[2] = android.R.attr.state_checked;
        final int[] checkable = new int[1];
        checkable[0] = android.R.attr.state_checkable;
        final int[] pressedCheckable = new int[2];
        pressedCheckable[0] = android.R.attr.state_pressed;
        pressedCheckable[1] = android.R.attr.state_checkable;
        final int[] pressed = new int[1];
        pressed[0] = android.R.attr.state_pressed;
    }


	/**
	 * True only for an enabled, non-sticky key with no edge flags and at most one code, whose
	 * first code is non-negative and neither 32 nor 10. It reads codes[0], so codes must be
	 * non-null and non-empty.
	 */
	public final boolean isPlainCharacterKey() {
        if (!this.isDisabled) {
            if (!this.isSticky && this.edgeFlags <= 0 && this.codes.length <= 1
                    && this.codes[0] >= 0 && this.codes[0] != 32 && this.codes[0] != 10) {
                return true;
            }
        }
        return false;
    }
	
}
