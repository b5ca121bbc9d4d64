package com.miterio.optimizer.client.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled from the bottom up to the value, 0 to 100.
 */
public class CircleFillView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mValue;

    public CircleFillView(Context context) {
        this(context, null);
    }

    public CircleFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(4f);
        mCirclePaint.setColor(Color.WHITE);
        mFillPaint.setColor(Color.argb(160, 255, 255, 255));
    }

    public void setValue(int value) {
        mValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2f;
        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawRect(0, cy + radius - 2 * radius * mValue / 100f, getWidth(), getHeight(), mFillPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
    }
}
