package br.com.oblavo.ui.support.views.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endless spinner: an arc turning at the spin speed, in turns per second.
 */
public final class ProgressWheel extends View {

    private static final float ARC_DEGREES = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mSpinSpeed = 0.5f;
    private float mAngle;
    private long mLastDraw;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.rgb(0x66, 0x0A, 0x99));
    }

    public void setSpinSpeed(float turnsPerSecond) {
        mSpinSpeed = turnsPerSecond;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (mLastDraw != 0) {
            mAngle = (mAngle + 360f * mSpinSpeed * (now - mLastDraw) / 1000f) % 360f;
        }
        mLastDraw = now;
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, mAngle, ARC_DEGREES, false, mPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
