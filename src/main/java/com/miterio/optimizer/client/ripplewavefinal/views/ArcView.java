/*
 * Draws one gradient-stroked arc and spins the whole view with a repeating RotateAnimation until
 * told to stop. setArchStop only raises a flag; the running animation sees it at its next repeat,
 * turns the rest of the run into one slower, decelerating turn and fades the view out over the
 * same time. When that last turn ends, the AnimationEndCallBack is told, the view is hidden with
 * alpha 0 and the flag is cleared, so startArc can spin it again. If the flag is already set when
 * startArc is called, completion is reported at once with no rotation.
 */
package com.miterio.optimizer.client.ripplewavefinal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.Utils;

@SuppressWarnings("FieldCanBeLocal")
public class ArcView extends View {

    // This class represents View with a revolving arc

    //Fields

    private Paint mPaint;
    private RectF mRectF;

    private boolean isFirstTime = true;

    private AnimationEndCallBack animationEndCallBack;

    private boolean isArchStop = false;
    /**
     * These arc settings stay zero unless the Bundle constructor sets them, since the other
     * constructors ignore their attributes.
     */
    private float strokeWidth;
    private float sweepAngle;
    private float arcRadius;
    private float arcDuration;
    private int arcFadeColor;
    private int color_2;

    /**
     * Degrees clockwise from the 3 o'clock position where the arc begins.
     */
    private static final float START_ANGLE = 20.0F;

    // Constructor with context only
    public ArcView(Context context) {
        super(context);
        initView();
    }

    // Initialise view with values passed in object
    public ArcView(Context context, Bundle bundle) {
        super(context);
        // Fields are set before initView because the paint and shader are built from them there.
        if (bundle != null) {
            strokeWidth = bundle.getFloat("stroke_width", 16);
            color_2 = bundle.getInt("arc_color", Color.WHITE);
            sweepAngle = bundle.getFloat("arc_length", 160);
            arcRadius = bundle.getFloat("arc_radius", 240);
            arcDuration = bundle.getFloat("arc_duration", 500);
            arcFadeColor = bundle.getInt("fade_color", ContextCompat.getColor(context, R.color.colorPrimary));
        }
        initView();
    }

    // This constructor is called from layout.xml
    public ArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    // Initialize view
    private void initView() {
        mRectF = new RectF();

        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The float width is cut to an int before the dp-to-pixel conversion, so 16.7 becomes 16.
        mPaint.setStrokeWidth(Utils.convertDptoPixel(getContext(), (int) strokeWidth));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // Positions are fractions of a full turn from 3 o'clock: the fade colour holds to about 7
        // degrees (0.02) and blends into color_2 by 144 degrees (0.4), centred at half arcRadius
        // on both axes.
        SweepGradient gradientShader = new SweepGradient(arcRadius / 2, arcRadius / 2, new int[]{arcFadeColor, color_2}, new float[]{0.02f, 0.4f});
        mPaint.setShader(gradientShader);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isFirstTime) {
            // set bounds of circle in canvas
            mRectF.set(40, 40 + (getHeight() - getWidth()) / 2.0F, getWidth() - 40, getWidth() + (getHeight() - getWidth()) / 2.0F - 40);
            isFirstTime = false;
        }
        canvas.drawArc(mRectF, START_ANGLE, sweepAngle, false, mPaint);

    }

    //To stop Animation of arch
    public final void setArchStop() {
        isArchStop = true;
    }

    public final void startArc() {
        if (!isArchStop) {
            rotateArc();
        }
        else {
            if (animationEndCallBack != null) {
                animationEndCallBack.animationCompleted();
            }
            setAlpha(0f);
        }
    }

    //start Animation of Arch to rotate by 360 degree infinite repeat time until stop function is called
    public final void rotateArc() {
        final RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration((long) arcDuration);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // Alpha is restored because an earlier stop left the view at 0.
        setAlpha(1f);
        startAnimation(rotateAnimation);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs first, then the view is hidden and the stop flag cleared so
                // the next startArc rotates again.
                if (animationEndCallBack != null) {
                    animationEndCallBack.animationCompleted();
                }
                setAlpha(0f);
                isArchStop = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (isArchStop) {
                    // Resetting with a repeat count of 0 makes this cycle the last: one turn at
                    // twice arcDuration (500 ms becomes 1000 ms) that slows down while the view
                    // fades to 0 over the same time.
                    rotateAnimation.reset();
                    rotateAnimation.setDuration((long) (arcDuration * 2));
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    rotateAnimation.setRepeatCount(0);
                    animate().alpha(0f).setDuration((long) (arcDuration * 2)).start();

                }
            }
        });
    }

    public void setAnimationEndCallBack(AnimationEndCallBack animationEndCallBack) {
        this.animationEndCallBack = animationEndCallBack;
    }
}
