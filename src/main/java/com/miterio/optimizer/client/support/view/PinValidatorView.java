/*
 * Shows a vertical pair of images, a circle above a line, whose look switches between states.
 * Construction inflates the layout and ends in the deselected state: circle hidden, line light.
 * setSelected shows the circle with a dark line; focusNext and removeFocus change only the line,
 * so the circle keeps whatever state came before.
 */
package com.miterio.optimizer.client.support.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miterio.optimizer.client.R;

public final class PinValidatorView extends LinearLayout {

    /**
     * Circle image, hidden by a transparent drawable while deselected.
     */
    private ImageView mIvPinCircle;
    private ImageView mIvPinLine;


    public PinValidatorView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    public PinValidatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    public PinValidatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    /**
     * Inflates into this view as parent so findViewById can find both images. Every state method
     * relies on this having set the fields. It ends by calling setDeselected, which replaces the
     * oval set just above it.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pinview, this, true);
        mIvPinCircle = (ImageView) findViewById(R.id.iv_customview_oval);
        mIvPinLine = (ImageView) findViewById(R.id.iv_customview_line);
        mIvPinCircle.setImageDrawable(ContextCompat.getDrawable(mIvPinCircle.getContext(), R.drawable.ic_oval));
        mIvPinLine.setImageDrawable(ContextCompat.getDrawable(mIvPinLine.getContext(), R.drawable.ic_line_light));
        setDeselected();
    }

    public void setSelected() {
        mIvPinCircle.setImageDrawable(ContextCompat.getDrawable(mIvPinCircle.getContext(), R.drawable.ic_oval));
        mIvPinLine.setImageDrawable(ContextCompat.getDrawable(mIvPinLine.getContext(), R.drawable.ic_line_dark));
    }

    public void setDeselected() {
        // The transparent color resource hides the circle while the view keeps its space.
        mIvPinCircle.setImageDrawable(ContextCompat.getDrawable(mIvPinCircle.getContext(), R.color.transparent));
        mIvPinLine.setImageDrawable(ContextCompat.getDrawable(mIvPinLine.getContext(), R.drawable.ic_line_light));
    }

    /**
     * Darkens only the line and leaves the circle as it was; removeFocus undoes this.
     */
    public void focusNext() {

        mIvPinLine.setImageDrawable(ContextCompat.getDrawable(mIvPinLine.getContext(), R.drawable.ic_line_dark));
    }

    public void removeFocus() {

        mIvPinLine.setImageDrawable(ContextCompat.getDrawable(mIvPinLine.getContext(), R.drawable.ic_line_light));
    }
}
