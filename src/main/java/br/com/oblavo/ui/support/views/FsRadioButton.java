package br.com.oblavo.ui.support.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * The radio button of the licence lists; callers draw its state as compound drawables.
 */
public final class FsRadioButton extends AppCompatRadioButton {

    public FsRadioButton(Context context) {
        super(context);
    }

    public FsRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FsRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
