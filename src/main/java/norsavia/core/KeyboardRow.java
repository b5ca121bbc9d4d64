/*
 * Holds one row's default key size, gaps, edge flags and mode, read from a row element in a
 * keyboard layout XML. Each size attribute falls back to the owning Keyboard's default and may be
 * given as a fraction of the display width or height. Keys built for the row copy these values as
 * their own defaults.
 */
package norsavia.core;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.norsavia.shared.ReflectionUtils;

import java.util.ArrayList;

public final class KeyboardRow {
	/**
	 * Starts empty; this constructor adds no keys.
	 */
	public ArrayList<KeyboardKey> keys;
	public int keyWidth;
    public int keyHeight;
    public int horizontalGap;
    public int verticalGap;
    int keyboardMode;
    int rowEdgeFlags;
    final Keyboard parent;
    
    public KeyboardRow(Resources res, Keyboard parent, XmlResourceParser parser) {
    	keys = new ArrayList<KeyboardKey>();
    	
        this.parent = parent;
        
        int[] KeyboardRow = ReflectionUtils
        .getStyleableArray("Keyboard");

        // If the styleable lookup finds nothing, the sizes keep Java's default of 0 rather than
        // the keyboard defaults.
        if (KeyboardRow.length > 0) {
        	TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
        	            KeyboardRow);
        	    this.keyWidth = Keyboard.getDimensionOrFraction(a,
        	    		ReflectionUtils.getStyleableInt("Keyboard_keyWidth"),
        	            parent.displayWidth, parent.defaultKeyWidth);
        	    this.keyHeight = Keyboard.getDimensionOrFraction(a,
        	    		ReflectionUtils.getStyleableInt("Keyboard_keyHeight"),
        	            parent.displayHeight, parent.defaultKeyHeight);
        	    this.horizontalGap = Keyboard.getDimensionOrFraction(a,
        	    		ReflectionUtils.getStyleableInt("Keyboard_horizontalGap"),
        	            parent.displayWidth, parent.defaultHorizontalGap);
        	    // The vertical gap is measured against display height, while the horizontal gap is
        	    // measured against display width.
        	    this.verticalGap = Keyboard.getDimensionOrFraction(a,
        	    		ReflectionUtils.getStyleableInt("Keyboard_verticalGap"),
        	            parent.displayHeight, parent.defaultVerticalGap);
        	    a.recycle();
        }

        int[] KeyboardKeyRow = ReflectionUtils
        .getStyleableArray("Keyboard_Row");
        
        if (KeyboardKeyRow.length > 0) {
        	TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
            	            KeyboardKeyRow);
            	// Edge flags default to 0 and keyboardMode to resource id 0 when these attributes
            	// are absent.
            	this.rowEdgeFlags = a.getInt(ReflectionUtils
    	        .getStyleableInt("Keyboard_Row_rowEdgeFlags"), 0);
            	this.keyboardMode = a.getResourceId(ReflectionUtils
    	        .getStyleableInt("Keyboard_Row_keyboardMode"), 0);
            	a.recycle();
        }

    }    

    
	
	
}
