package br.com.oblavo.ui.support.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;

/**
 * Sets the asset font at fontPath on a text input layout: its hint and its edit text.
 */
public final class InputLayoutTypeFace {

    public InputLayoutTypeFace(Context context, TextInputLayout inputLayout, String fontPath) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        inputLayout.setTypeface(typeface);
        if (inputLayout.getEditText() != null) {
            inputLayout.getEditText().setTypeface(typeface);
        }
    }
}
