package com.miterio.optimizer.client.support.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A shape filled with water up to the progress value (0 to 100); the surface is a moving wave.
 */
public class WaveLoadingView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private ShapeType mShapeType = ShapeType.CIRCLE;
    private int mProgressValue;
    private int mAmplitudeRatio;
    private long mAnimDuration = 1000;
    private float mPhase;
    private ValueAnimator mAnimator;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapePaint.setColor(Color.argb(60, 255, 255, 255));
        mWavePaint.setColor(Color.argb(160, 255, 255, 255));
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public void setProgressValue(int progressValue) {
        mProgressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public int getProgressValue() {
        return mProgressValue;
    }

    /**
     * Wave height in percent of the view height.
     */
    public void setAmplitudeRatio(int amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setAnimDuration(long duration) {
        mAnimDuration = duration;
    }

    public void startAnimation() {
        cancelAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(mAnimDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, mShapePaint);
        float level = height * (100 - mProgressValue) / 100f;
        float amplitude = height * mAmplitudeRatio / 100f;
        mWavePath.reset();
        mWavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            mWavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1) + mPhase));
        }
        mWavePath.lineTo(width, height);
        mWavePath.close();
        canvas.save();
        Path clip = new Path();
        clip.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();
    }
}
