package br.com.oblavo.ui.support.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * A switch whose track takes one colour when off and another when on.
 */
public final class FsSwitch extends SwitchCompat {

    private int mDefaultTrackColor;
    private int mCheckedTrackColor;

    public FsSwitch(Context context) {
        super(context);
    }

    public FsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FsSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultTrackColor(int color) {
        mDefaultTrackColor = color;
        applyTrackColors();
    }

    public void setCheckedTrackColor(int color) {
        mCheckedTrackColor = color;
        applyTrackColors();
    }

    private void applyTrackColors() {
        setTrackTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{mCheckedTrackColor, mDefaultTrackColor}));
    }
}
