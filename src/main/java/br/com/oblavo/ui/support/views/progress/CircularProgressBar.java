package br.com.oblavo.ui.support.views.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to the maximum. The
 * background colour is the colour of the unfilled ring.
 */
public final class CircularProgressBar extends View {

    private static final long ANIMATION_MILLIS = 1500L;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;
    private float mMaxProgress = 100f;
    private ValueAnimator mAnimator;
    private OnProgressUpdateListener mListener;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(stroke);
        mBackgroundPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.rgb(0x66, 0x0A, 0x99));
    }

    public interface OnProgressUpdateListener {
        void onUpdate(float currentProgress);
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        mListener = listener;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = Math.min(progress, mMaxProgress);
        invalidate();
        if (mListener != null) {
            mListener.onUpdate(mProgress);
        }
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    /**
     * Moves from the current progress to the given one over a moment; the listener hears each step.
     */
    public void setProgressWithAnimation(float progress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mAnimator.setDuration(ANIMATION_MILLIS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBackgroundPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mBounds.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(mBounds, mBackgroundPaint);
        if (mMaxProgress > 0) {
            canvas.drawArc(mBounds, -90f, 360f * mProgress / mMaxProgress, false, mProgressPaint);
        }
    }
}
