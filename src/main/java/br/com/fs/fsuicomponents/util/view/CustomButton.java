/*
 * Button that, when inflated with XML attributes, sets its typeface from the font name attribute
 * through the shared FontUtils cache. The context-only constructor leaves the default typeface.
 */
package br.com.fs.fsuicomponents.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import br.com.fs.core.views.FontUtils;

public class CustomButton extends Button {
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the view's context exists before FontUtils reads attributes through
        // it.
        FontUtils.getInstance().setFont(this, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontUtils.getInstance().setFont(this, attrs);
    }
}
