/*
 * Fills a circle in one paint colour, with its diameter set to the view's shorter side.
 */
package com.miterio.optimizer.client.ripplewavefinal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public final class CircleView extends View {

    private int color;
    private Paint mPaint;

    public CircleView(Context context, int color) {
        super(context);
        // Only this constructor sets the colour; the layout constructors leave it 0, which as an
        // ARGB value is fully transparent.
        this.color = color;
        initView();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle touches the top and left edges, so in a view that is not square the spare
        // space lies to the right or below.
        float center = Math.min(getWidth(), getHeight())/2f;
        canvas.drawCircle(center, center, center, mPaint);
    }
}
