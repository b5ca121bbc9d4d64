/*
 * Custom RelativeLayout that plays a staged animation: two growing, fading ripple circles behind a
 * center view, then an arc, then a collapse. The center view is either a StarAnimation or a circle
 * with text. startAnimation builds the ArcView and ThreeLinesArc and then starts the ripples. A
 * listener on the last ripple counts its repeats, then pauses the ripple set and calls startArc.
 * When an arc view reports completion through animationCompleted, the second ripple shrinks, then
 * the first, then the whole layout scales to zero and the listener given to setListener is told;
 * the shared mLayoutSize and the four saved scale animators tie these steps to this order.
 */
package com.miterio.optimizer.client.ripplewavefinal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.ripplewavefinal.views.AnimationEndCallBack;
import com.miterio.optimizer.client.ripplewavefinal.views.ArcView;
import com.miterio.optimizer.client.ripplewavefinal.views.CircleView;
import com.miterio.optimizer.client.ripplewavefinal.views.CircleWithTextInCenter;
import com.miterio.optimizer.client.ripplewavefinal.views.ThreeLinesArc;

import java.util.ArrayList;

public final class RippleAndArcAnimation extends RelativeLayout implements AnimationEndCallBack {
    /**
     * Property names passed to ObjectAnimator, which finds the matching setter on the target view.
     */
    private final static String SCALE_X = "scaleX";
    private final static String SCALE_Y = "scaleY";
    private static final String PROPERTY_ALPHA = "Alpha";
    /**
     * Fixed number of ripple circles; mRippleAmount does not change it and only sets the spacing
     * between their start times.
     */
    private static final int RIPPLE_COUNT = 2;
    /**
     * Shared layout params, replaced by each add method just before its addView call, so the value
     * depends on which view was added last.
     */
    private RelativeLayout.LayoutParams mLayoutSize;
    private AnimatorSet mAnimatorSet;
    /**
     * Scale animators of the first (1) and second (2) ripple, kept so animationCompleted can
     * retarget them to shrink each ripple.
     */
    private ObjectAnimator mObjectAnimator1X, mObjectAnimator1Y, mObjectAnimator2X, mObjectAnimator2Y;
    /**
     * Receives animationCompleted once the final collapse begins; dereferenced without a null
     * check, so it must be set before an arc finishes.
     */
    private AnimationEndCallBack mAnimationEndCallBack;

    //View Points
    private int mRippleSpeed;
    private int mRippleColor;
    private int mArcFadingColor;
    private float mArcStrokeWidth;
    private float mRippleRadius;
    private int mRippleAmount;
    private float mRippleEndScale;
    private float mRippleEndAlpha;
    private ArcView mArcView;
    private float mRippleStartScale;
    private int mArcType;
    private int mTypeOfAnimationCenter;
    private ThreeLinesArc mLinesArc;
    private int mCircleRepeatCount;
    private int mRocketSpeed;
    private float mRocketMovePixel;
    private int mStarSpeed;
    private int mStarDelayMultiple;
    private StarAnimation mStarAnimation;
    private int mNumberOfStars;
    /**
     * Counts repeats of the last ripple's Y animator; compared with the repeat count to decide
     * when to pause the ripples.
     */
    private int mNumberOfRipples = 0;

    // Arc View Points
    private int mArcColor;
    private float mArcSweepAngle;
    private int mArcRadius;
    private float mArcDuration;

    // Center Circle View Points
    private float mCenterCircleWidth;
    private float mCenterCircleHeight;

    // center with Text view
    private float mCenterTextSize;
    private int mCenterTextColor;
    private int mCenterBackgroundColor;
    private String mCenterText;

    /**
     * Milliseconds to wait after the last ripple's repeat count is reached before the ripple set
     * is paused and the arc starts.
     */
    private float mLastRippleStopTime;
    private boolean mIsAnimRunning = false; // for ripple animation
    private boolean mIsArcExists = false; // for arc/image
    /**
     * Durations in milliseconds of the three collapse stages: second ripple, first ripple, then
     * the whole layout; they are used as AnimatorSet durations.
     */
    private float mInnerCircleRemoveDelay, mOuterCircleRemoveDelay, mViewRemoveDelay;

    /**
     * With no AttributeSet nothing is read, so every field keeps its Java default (0, null, false)
     * until set through the public setters.
     */
    public RippleAndArcAnimation(Context context) {
        super(context);
        initView(null);
    }

    public RippleAndArcAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public RippleAndArcAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Stores the enum's code; startArc draws an ArcView for 0 and a ThreeLinesArc for any other
     * value, so call this before the arc starts.
     */
    public void setArcType(ArcType arcType)
    {
        mArcType = arcType.arcType;
    }

    /**
     * Read when the arc and center-text bundles are built, so it only takes effect if set before
     * startAnimation or startRippleAnimation.
     */
    public void setCenterText(String text)
    {
        mCenterText = text;
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            getValuesFromAttributes(attrs);
        }
    }

    /**
     * Fallbacks for dimension attributes are raw pixels because getDimension returns the default
     * unchanged, and timing values are milliseconds; the TypedArray must be recycled once all
     * values are read.
     */
    private void getValuesFromAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.RippleAndArcAnimation);
        mRippleSpeed = typedArray.getInt(R.styleable.RippleAndArcAnimation_ripple_speed,
                1010);
        mRippleColor = typedArray.getColor(R.styleable.RippleAndArcAnimation_ripple_color,
                Color.WHITE);
        mArcColor = typedArray.getColor(R.styleable.RippleAndArcAnimation_arc_color,
                Color.WHITE);
        mArcStrokeWidth = typedArray.getDimension(R.styleable.RippleAndArcAnimation_arc_stroke_width,
                16);
        mRippleRadius = typedArray.getDimension(R.styleable.RippleAndArcAnimation_ripple_radius,
                36);

        mRippleAmount = typedArray.getInt(R.styleable.RippleAndArcAnimation_ripple_amount,
                3);

        mRippleEndScale = typedArray.getFloat(R.styleable.RippleAndArcAnimation_ripple_end_scale,
                1);
        mRippleEndAlpha = typedArray.getFloat(R.styleable.RippleAndArcAnimation_ripple_end_point_alpha,
                0.1f);
        // Truncated to int because it is used directly as the arc view's width and height in
        // pixels.
        mArcRadius = (int) typedArray.getDimension(R.styleable.RippleAndArcAnimation_arc_radius,
                240);
        mRippleStartScale = typedArray.getFloat(R.styleable.RippleAndArcAnimation_ripple_start_scale,
                0.5f);
        mArcSweepAngle = typedArray.getFloat(R.styleable.RippleAndArcAnimation_arc_sweep_angle,
                160f);
        mArcDuration = typedArray.getFloat(R.styleable.RippleAndArcAnimation_arc_duration,
                500);
        mCenterCircleWidth = typedArray.getDimension(R.styleable.RippleAndArcAnimation_center_circle_width,
                400);
        mCenterCircleHeight = typedArray.getDimension(R.styleable.RippleAndArcAnimation_center_circle_height,
                400);
        mCenterTextSize = typedArray.getDimension(R.styleable.RippleAndArcAnimation_center_text_size,
                70);
        mCenterTextColor = typedArray.getColor(R.styleable.RippleAndArcAnimation_center_text_color,
                Color.GREEN);
        mCenterBackgroundColor = typedArray.getColor(R.styleable.RippleAndArcAnimation_center_background_color,
                Color.WHITE);
        mCenterText = typedArray.getString(R.styleable.RippleAndArcAnimation_center_text);
        mArcFadingColor = typedArray.getColor(R.styleable.RippleAndArcAnimation_arc_fade_color,
                Color.BLUE);

        mArcType = typedArray.getInt(R.styleable.RippleAndArcAnimation_use_arc_type,
                0);

        mCircleRepeatCount = typedArray.getInt(R.styleable.RippleAndArcAnimation_circle_repeat_count,
                2);
        mTypeOfAnimationCenter = typedArray.getInt(R.styleable.RippleAndArcAnimation_center_type,
                0);
        mNumberOfStars = typedArray.getInt(R.styleable.RippleAndArcAnimation_number_of_stars,
                50);
        mRocketSpeed = typedArray.getInt(R.styleable.RippleAndArcAnimation_rocket_speed,
                6);
        mRocketMovePixel = typedArray.getDimension(R.styleable.RippleAndArcAnimation_rocket_move_pixel,
                8);
        mStarSpeed = typedArray.getInt(R.styleable.RippleAndArcAnimation_star_speed,
                15);
        mLastRippleStopTime =  typedArray.getFloat(R.styleable.RippleAndArcAnimation_last_ripple_stop_time, 500);
        mInnerCircleRemoveDelay = typedArray.getFloat(R.styleable.RippleAndArcAnimation_inner_circle_remove_delay, 100);
        mOuterCircleRemoveDelay = typedArray.getFloat(R.styleable.RippleAndArcAnimation_outer_circle_remove_delay, 100);
        mViewRemoveDelay = typedArray.getFloat(R.styleable.RippleAndArcAnimation_view_remove_delay, 100);
        mStarDelayMultiple = typedArray.getInt(R.styleable.RippleAndArcAnimation_star_start_delay_multiple, 1);

        typedArray.recycle();
    }

    /**
     * Each ripple view is a square of twice the radius, so the default 36 gives 72 px. AnimatorSet
     * duration and interpolator pass to every child animator, so each ripple cycle lasts
     * mRippleSpeed. With defaults, 1010 / 3 ≈ 336.67, so the second ripple starts 336 ms after the
     * first.
     */
    private void addRipplesToView() {
        mLayoutSize = new RelativeLayout.LayoutParams((int) (mRippleRadius * 2),
                (int) (mRippleRadius * 2));
        mLayoutSize.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(mRippleSpeed);
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        float animationDelay = (float) mRippleSpeed / mRippleAmount;
        addRipplesToList(mAnimatorSet, animationDelay, mCircleRepeatCount, mRippleEndScale, mRippleEndAlpha);
    }

    /**
     * Gives each of the RIPPLE_COUNT circle views a scaleX, a scaleY and an alpha animator, all
     * sharing the same start delay and repeat count, and plays them together in the given set.
     */
    private void addRipplesToList(AnimatorSet animatorSet,
                                   float animationDelay,
                                   final int repeatCount,
                                   float endScale,
                                   float endAlpha) {
        ArrayList<Animator> animatorArrayList = new ArrayList<>();

        for (int i = 0; i < RIPPLE_COUNT; i++) {
            final CircleView rippleView = new CircleView(getContext(), mRippleColor);
            // Relies on mLayoutSize having just been set to the ripple size by addRipplesToView.
            addView(rippleView, mLayoutSize);
            ObjectAnimator firstObjectAnimatorX = ObjectAnimator.ofFloat(rippleView, SCALE_X,
                    mRippleStartScale, endScale);
            // The start delay only applies to the first run; repeats follow immediately, so the
            // offset between ripples stays for every cycle.
            firstObjectAnimatorX.setStartDelay((long) (i * animationDelay));
            firstObjectAnimatorX.setRepeatCount(repeatCount);
            animatorArrayList.add(firstObjectAnimatorX);

            final ObjectAnimator firstObjectAnimatorY = ObjectAnimator.ofFloat(rippleView, SCALE_Y,
                    mRippleStartScale, endScale);
            firstObjectAnimatorY.setStartDelay((long) (i * animationDelay));
            firstObjectAnimatorY.setRepeatCount(repeatCount);
            animatorArrayList.add(firstObjectAnimatorY);
            // Hides the delayed ripple until its alpha animator starts it at full opacity;
            // otherwise it would show unscaled during the delay.
            rippleView.setAlpha(0);

            // Only the last ripple's Y animator gets the repeat listener, so the count advances
            // once per cycle of that ripple.
            if(i == RIPPLE_COUNT - 1)
            {
                stopRippleAndStartArc(animatorSet, repeatCount, firstObjectAnimatorY);
            }

            // Indices 0 and 1 are the only ones stored, matching RIPPLE_COUNT of 2.
            if(i == 0)
            {
                mObjectAnimator1X = firstObjectAnimatorX;
                mObjectAnimator1Y = firstObjectAnimatorY;
            }
            else if(i == 1)
            {
                mObjectAnimator2X = firstObjectAnimatorX;
                mObjectAnimator2Y = firstObjectAnimatorY;
            }
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView,
                    PROPERTY_ALPHA, 1.0f, endAlpha);
            alphaAnimator.setStartDelay((long) (i * animationDelay));
            alphaAnimator.setRepeatCount(repeatCount);
            animatorArrayList.add(alphaAnimator);
        }
        animatorSet.playTogether(animatorArrayList);
    }

    /**
     * onAnimationRepeat fires once per repeat. With the default repeat count 2 it fires at the
     * start of the second and third cycles, so the counter reaches 2 when the final cycle begins.
     * The pause then lands 500 ms later, partway through that 1010 ms cycle. With a repeat count
     * of 0 it never fires and the arc is not started from here.
     */
    private void stopRippleAndStartArc(final AnimatorSet animatorSet, final int repeatCount, final ObjectAnimator rippleAnimator) {
        rippleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mNumberOfRipples++;
                if(mNumberOfRipples == repeatCount)
                {
                    // Handler() binds to the looper of the thread delivering the animator
                    // callback.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Pausing freezes the ripples at their current scale and alpha instead
                            // of ending them.
                            animatorSet.pause();
                            // mStarAnimation is only created in rocket mode, so it is touched only
                            // when the center type is 0.
                            if(mTypeOfAnimationCenter == 0) {
                                mStarAnimation.setRunAnim(false);
                            }
                            startArc();
                            handler.removeCallbacks(this);
                        }
                    }, (long) mLastRippleStopTime);
                }
            }
        });
    }

    /**
     * Arc objects are created first so startArc can use them once the ripples pause.
     */
    public final void startAnimation(CenterType centerType)
    {
        archObjectCreation();
        creatingThreeArcObject();
        mTypeOfAnimationCenter = centerType.centerViewType;
        if(mTypeOfAnimationCenter == 0)
            startRocketAnimation();
        else if(mTypeOfAnimationCenter == 1)
            startRippleAnimation();
    }

    /**
     * Guarded by mIsAnimRunning so repeated calls do not stack ripples. Forces the center-text
     * type so the pause callback skips the star animation. It creates the arc objects itself only
     * when startAnimation has not already done so.
     */
    public final void startRippleAnimation()
    {
        if(!mIsAnimRunning) {
            mTypeOfAnimationCenter = CenterType.CENTER_TEXT.centerViewType;
            if(mArcView == null) {
                archObjectCreation();
                creatingThreeArcObject();
            }
            // Ripples are added before the center view so the center view is drawn above them, as
            // children draw in the order they were added.
            addRipplesToView();
            addCircleWithTextToView();
            if(mAnimatorSet != null) {
                mAnimatorSet.start();
                mIsAnimRunning = true;
            }
        }
    }

    /**
     * Unlike startRippleAnimation, this does not set mTypeOfAnimationCenter or create the arc
     * objects, so it relies on startAnimation having done both.
     */
    public final void startRocketAnimation()
    {
        if(!mIsAnimRunning) {
            addRipplesToView();
            addRocketToViewAndStart();
            if(mAnimatorSet != null) {
                mAnimatorSet.start();
                mIsAnimRunning = true;
            }
        }
    }

    /**
     * Passes the star and motion settings to StarAnimation through a Bundle under fixed keys, adds
     * it centered at the center-circle size and turns its animation on.
     */
    private void addRocketToViewAndStart() {
        Bundle bundle = new Bundle();
        bundle.putInt("number_of_stars", mNumberOfStars);
        bundle.putInt("rocket_speed", mRocketSpeed);
        bundle.putFloat("rocket_move_pixel", mRocketMovePixel);
        bundle.putInt("star_speed", mStarSpeed);
        bundle.putInt("delay_multiple", mStarDelayMultiple);

        mStarAnimation = new StarAnimation(getContext(), bundle);

        mLayoutSize = new RelativeLayout.LayoutParams((int) mCenterCircleWidth, (int) mCenterCircleHeight);

        // addView throws if the child already has a parent, so any existing parent releases it
        // first.
        if(mStarAnimation.getParent() != null)
            ((ViewGroup)mStarAnimation.getParent()).removeView(mStarAnimation);
        mLayoutSize.addRule(CENTER_IN_PARENT, -1);
        addView(mStarAnimation, mLayoutSize);
        mStarAnimation.setRunAnim(true);
    }

    /**
     * Builds the text circle from a Bundle of text and color settings and adds it centered at the
     * center-circle size, on top of the ripples.
     */
    private void addCircleWithTextToView() {
        Bundle bundle = new Bundle();
        bundle.putInt("text_color", mCenterTextColor);
        bundle.putInt("background_color", mCenterBackgroundColor);
        bundle.putFloat("txt_size", mCenterTextSize);
        bundle.putString("center_txt", mCenterText);
        CircleWithTextInCenter centerView = new CircleWithTextInCenter(getContext(), bundle);
        mLayoutSize = new RelativeLayout.LayoutParams((int) mCenterCircleWidth, (int) mCenterCircleHeight);
        if(centerView.getParent() != null)
            ((ViewGroup)centerView.getParent()).removeView(centerView);
        mLayoutSize.addRule(CENTER_IN_PARENT, 2);

        addView(centerView, mLayoutSize);
    }

    /**
     * mIsArcExists keeps a second call from adding the arc view again while one is showing;
     * stopRippleAnimation clears it.
     */
    public final void startArc()
    {
        if(!mIsArcExists) {

            if (mArcType == 0)
                startingArc();
            else
                startingImageArc();

            mIsArcExists = true;
        }
    }

    /**
     * The arc view is reused across runs, so it is detached from any earlier parent before being
     * added again at mArcRadius square.
     */
    private void startingArc() {

        mLayoutSize = new RelativeLayout.LayoutParams(mArcRadius, mArcRadius);

        mLayoutSize.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if(mArcView.getParent() != null)
            ((ViewGroup)mArcView.getParent()).removeView(mArcView);
        addView(mArcView, mLayoutSize);
        mArcView.startArc();
    }

    /**
     * Registers this layout as the arc's end callback, so animationCompleted runs when the arc
     * finishes.
     */
    private void archObjectCreation() {

        Bundle bundle = new Bundle();
        bundle.putFloat("stroke_width", mArcStrokeWidth);
        bundle.putInt("arc_color", mArcColor);
        bundle.putFloat("arc_length", mArcSweepAngle);
        bundle.putFloat("arc_radius", mArcRadius);
        bundle.putFloat("arc_duration", mArcDuration);
        bundle.putString("center_txt", mCenterText);
        bundle.putInt("fade_color", mArcFadingColor);

        mArcView = new ArcView(getContext(), bundle);
        mArcView.setAnimationEndCallBack(this);
    }

    /**
     * Same placement as startingArc but for the three-line arc, which is started with
     * startRotation.
     */
    private void startingImageArc() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mArcRadius, mArcRadius);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if(mLinesArc.getParent() != null)
            ((ViewGroup)mLinesArc.getParent()).removeView(mLinesArc);
        addView(mLinesArc, layoutParams);
        mLinesArc.startRotation();
    }

    /**
     * The three-line arc reuses mArcDuration as its rotation duration and also reports completion
     * to this layout.
     */
    private void creatingThreeArcObject() {
        Bundle bundle = new Bundle();

        bundle.putFloat("rotation_duration", mArcDuration);

        mLinesArc = new ThreeLinesArc(getContext(), bundle);
        mLinesArc.setAnimationEndCallBack(this);
    }

    /**
     * Stops whichever arc type is selected and clears mIsArcExists so startArc can run again.
     * mIsAnimRunning stays true, so later startRippleAnimation and startRocketAnimation calls do
     * nothing. It needs the arc objects from startAnimation to exist.
     */
    public final void stopRippleAnimation()
    {
        if(mArcType == 0)
            mArcView.setArchStop();
        else
            mLinesArc.stopRotation();
        mIsArcExists = false;
        mIsAnimRunning = true;
    }

    /**
     * Codes match the use_arc_type attribute values read into mArcType.
     */
    public enum ArcType{
        ARC(0), IMAGE(1);

        private int arcType;
        ArcType(int arcType)
        {
            this.arcType = arcType;
        }
    }
    /**
     * Codes match the center_type attribute values; 0 selects the star view and 1 the text circle.
     */
    public enum CenterType{
        ROCKET(0), CENTER_TEXT(1);

        private int centerViewType;
        CenterType(int centerViewType)
        {
            this.centerViewType = centerViewType;
        }
    }

    public void setListener(AnimationEndCallBack callBack)
    {
        mAnimationEndCallBack = callBack;
    }

    /**
     * Called by ArcView or ThreeLinesArc when the arc ends. It chains three collapse stages, each
     * started from the end listener of the one before.
     */
    @Override
    public void animationCompleted() {

        final AnimatorSet secondRippleSet = new AnimatorSet();
        secondRippleSet.setDuration((long) mInnerCircleRemoveDelay);
        // A single value makes the animator run from the view's current scale back to the ripple
        // start scale.
        mObjectAnimator2X.setFloatValues(mRippleStartScale);
        mObjectAnimator2Y.setFloatValues(mRippleStartScale);
        // Clears the repeat count and start delay kept from the ripple phase so this shrink runs
        // once and at once.
        mObjectAnimator2X.setRepeatCount(0);
        mObjectAnimator2Y.setRepeatCount(0);
        mObjectAnimator2X.setStartDelay(0);
        mObjectAnimator2Y.setStartDelay(0);
        // Two play calls with no ordering run both animators together, over the set's duration.
        secondRippleSet.play(mObjectAnimator2Y);
        secondRippleSet.play(mObjectAnimator2X);

        secondRippleSet.start();

        // Added after start, which is fine because the end callback only comes once the shrink
        // duration has passed.
        mObjectAnimator2X.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet firstRippleSet = new AnimatorSet();
                firstRippleSet.setDuration((long) mOuterCircleRemoveDelay);
                // The first ripple shrinks all the way to 0 rather than back to its start scale.
                mObjectAnimator1X.setFloatValues(0);
                mObjectAnimator1Y.setFloatValues(0);
                mObjectAnimator1X.setRepeatCount(0);
                mObjectAnimator1Y.setRepeatCount(0);
                mObjectAnimator1X.setStartDelay(0);
                mObjectAnimator1Y.setStartDelay(0);
                firstRippleSet.play(mObjectAnimator1Y);
                firstRippleSet.play(mObjectAnimator1X);

                firstRippleSet.start();

                mObjectAnimator1X.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // These animate this whole layout, so everything inside, including the arc
                        // and center view, scales to nothing.
                        ObjectAnimator scaleBackX = ObjectAnimator.ofFloat(RippleAndArcAnimation.this, "scaleX", 1f, 0f);
                        ObjectAnimator scaleBackY = ObjectAnimator.ofFloat(RippleAndArcAnimation.this, "scaleY", 1f, 0f);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration((long) mViewRemoveDelay);
                        animatorSet.play(scaleBackY);
                        animatorSet.play(scaleBackX);
                        animatorSet.start();

                        // The outer listener is told as soon as the layout scale-down begins, not
                        // when it ends.
                        mAnimationEndCallBack.animationCompleted();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
