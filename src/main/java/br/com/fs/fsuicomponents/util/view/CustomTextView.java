/*
 * TextView that, when built with XML attributes, takes its typeface from the font name attribute
 * through the shared FontUtils cache. Each constructor that receives attributes applies the font
 * right after the superclass constructor. The context-only one keeps the default typeface.
 */
package br.com.fs.fsuicomponents.util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.fs.core.views.FontUtils;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.getInstance().setFont(this, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontUtils.getInstance().setFont(this, attrs);
    }

    /**
     * Limited to API 21 because the four-argument TextView constructor it calls exists only from
     * that level. It applies the font the same way.
     */
    @TargetApi(21)
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        FontUtils.getInstance().setFont(this, attrs);
    }
}
