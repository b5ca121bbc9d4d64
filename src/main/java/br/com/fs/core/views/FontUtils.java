/*
 * Loads font files from the app's assets into Typeface objects, caches them by asset path in a
 * static map shared through the single instance, and applies them to text widgets. The attribute
 * overloads read a font file name from a view's XML attributes and prefix it with the fonts
 * folder. The String overloads take a full asset path, such as one of the public constants. All
 * cache access is serialized on one lock object, so getTypeface may be called from any thread. A
 * separate static helper converts dp values to pixels by screen density.
 */
package br.com.fs.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.fs.connectionsdk.R;
import br.com.fs.fsuicomponents.util.view.CustomButton;
import br.com.fs.fsuicomponents.util.view.CustomTextView;

public final class FontUtils {

    private static final String TAG = FontUtils.class.getSimpleName();

    private static final FontUtils FONT_UTILS_NO_CONNECTION = new FontUtils();

    /**
     * Keyed by full asset path. An entry is added the first time a path is asked for and is never
     * removed, so each font file is read from assets at most once per process.
     */
    private static final SimpleArrayMap<String, Typeface> fonts = new SimpleArrayMap<>();

    private static final Object objectLock = new Object();

    private static final String FONT = "fonts/";
    public static final String FONT_REGULAR = FONT + "OpenSans-Regular.ttf";
    public static final String FONT_SEMI_BOLD = FONT + "OpenSans-Semibold.ttf";
    public static final String FONT_LIGHT = FONT + "OpenSans-Light.ttf";

    /**
     * Added before the cast to int in convertToPx, so the pixel value rounds to the nearest
     * integer instead of being cut down.
     */
    private static final float FLOAT_VALUE = 0.5f;

    private FontUtils() {
        // DO NOTHING
    }

    public static FontUtils getInstance() {
        return FONT_UTILS_NO_CONNECTION;
    }

    public Typeface getTypeface(Context context, String resource) {
        // The lookup and the insert sit under one lock, so two threads asking for the same new
        // path cannot both load the file and put it in the map.
        synchronized (objectLock) {

            Typeface typeface = fonts.get(resource);
            if (typeface == null) {
                // If loading throws, the put below is skipped and nothing is cached for that path.
                typeface = createFromAssets(context, resource);
                fonts.put(resource, typeface);
            }

            return typeface;
        }
    }

    private Typeface createFromAssets(Context context, String resource) {
        return Typeface.createFromAsset(context.getAssets(), resource);
    }

    public void setFont(CustomTextView customTextView, AttributeSet attributeSet) {
        TypedArray typedArray = customTextView.getContext().obtainStyledAttributes(attributeSet, R.styleable.font);
        // The attribute holds only the file name, and the folder prefix is added below. A name of
        // OpenSans-Light.ttf resolves to fonts/OpenSans-Light.ttf, the same key as FONT_LIGHT, so
        // both routes share one cache entry.
        String fontName = typedArray.getString(R.styleable.font_name);

        customTextView.setTypeface(getTypeface(customTextView.getContext(), FONT + fontName));
        // Recycled only after the name has been read, because the TypedArray must not be used once
        // recycled.
        typedArray.recycle();
    }

    public void setFont(CustomButton button, AttributeSet attributeSet) {
        TypedArray typedArray = button.getContext().obtainStyledAttributes(attributeSet, R.styleable.font);
        String fontName = typedArray.getString(R.styleable.font_name);

        button.setTypeface(getTypeface(button.getContext(), FONT + fontName));
        typedArray.recycle();
    }

    public void setFont(TextView customTextView, AttributeSet attributeSet) {
        TypedArray typedArray = customTextView.getContext().obtainStyledAttributes(attributeSet, R.styleable.font);
        String fontName = typedArray.getString(R.styleable.font_name);

        customTextView.setTypeface(getTypeface(customTextView.getContext(), FONT + fontName));
        typedArray.recycle();
    }

    /**
     * Unlike the attribute overloads, these add no prefix, so the value must already be a full
     * asset path such as FONT_SEMI_BOLD.
     */
    public void setFont(EditText customTextView, String typeFaceValue) {
        customTextView.setTypeface(getTypeface(customTextView.getContext(), typeFaceValue));
    }

    public void setFont(TextView textView, String typeFaceValue) {
        textView.setTypeface(getTypeface(textView.getContext(), typeFaceValue));
    }

    public void setFont(Button button, String typeFaceValue) {
        button.setTypeface(getTypeface(button.getContext(), typeFaceValue));
    }

    /**
     * Example: 15 at density 1.5 gives 22.5 + 0.5 = 23.0, cast to 23, and 10 gives 15.5, cast to
     * 15. When resources or display metrics are null, the value comes back unchanged.
     */
    public static int convertToPx(@NonNull Context context, int value) {
        if (context.getResources() != null && context.getResources().getDisplayMetrics() != null)
            return (int) (value * context.getResources().getDisplayMetrics().density + FLOAT_VALUE);
        else
            return value;
    }
}
