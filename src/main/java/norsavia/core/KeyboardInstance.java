package norsavia.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.norsavia.shared.ReflectionUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard loaded from an xml resource of Keyboard, Row and Key tags, laid out left to right and
 * row under row within width x height.
 */
public final class KeyboardInstance extends Keyboard {
	public final List<KeyboardKey> keys = new ArrayList<KeyboardKey>();
	public int height;
	public int width;

	public KeyboardInstance(Context context, int layoutId, int width, int height) {
		this.displayWidth = width;
		this.displayHeight = height;
		this.defaultKeyWidth = width / 10;
		this.defaultKeyHeight = defaultKeyWidth;
		Resources res = context.getResources();
		XmlResourceParser parser = res.getXml(layoutId);
		try {
			load(res, parser);
		} catch (Exception e) {
			throw new IllegalArgumentException("Bad keyboard layout " + layoutId, e);
		} finally {
			parser.close();
		}
	}

	private void load(Resources res, XmlResourceParser parser) throws Exception {
		KeyboardRow row = null;
		int x = 0;
		int y = 0;
		int event;
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if ("Keyboard".equals(tag)) {
					readDefaults(res, parser);
				} else if ("Row".equals(tag)) {
					row = new KeyboardRow(res, this, parser);
					x = 0;
				} else if ("Key".equals(tag) && row != null) {
					KeyboardKey key = new KeyboardKey(res, row, x, y, parser);
					keys.add(key);
					row.keys.add(key);
					x = key.keyX + key.keyWidth;
					width = Math.max(width, x);
				}
			} else if (event == XmlPullParser.END_TAG && "Row".equals(parser.getName()) && row != null) {
				y += row.keyHeight + row.verticalGap;
				row = null;
			}
		}
		height = Math.max(0, y - defaultVerticalGap);
	}

	private void readDefaults(Resources res, XmlResourceParser parser) {
		int[] attrs = ReflectionUtils.getStyleableArray("Keyboard");
		if (attrs.length == 0) {
			return;
		}
		TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), attrs);
		defaultKeyWidth = getDimensionOrFraction(a, ReflectionUtils.getStyleableInt("Keyboard_keyWidth"), displayWidth, defaultKeyWidth);
		defaultKeyHeight = getDimensionOrFraction(a, ReflectionUtils.getStyleableInt("Keyboard_keyHeight"), displayHeight, defaultKeyHeight);
		defaultHorizontalGap = getDimensionOrFraction(a, ReflectionUtils.getStyleableInt("Keyboard_horizontalGap"), displayWidth, 0);
		defaultVerticalGap = getDimensionOrFraction(a, ReflectionUtils.getStyleableInt("Keyboard_verticalGap"), displayHeight, 0);
		a.recycle();
	}
}
