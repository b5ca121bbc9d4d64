/*
 * Stacks three line images in a RelativeLayout and spins the whole layout with a repeating
 * RotateAnimation. stopRotation only raises a flag; at the next repeat the animation becomes one
 * slower, decelerating turn while the layout fades out, and its end hides the layout and notifies
 * the AnimationEndCallBack. The stop flag is never cleared, so once it is set every later
 * startRotation skips rotating and reports completion at once.
 */
package com.miterio.optimizer.client.ripplewavefinal.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miterio.optimizer.client.R;

public class ThreeLinesArc extends RelativeLayout {

    private AnimationEndCallBack animationEndCallBack;
    private boolean stopRotation = false;
    private boolean isImageRotating = false;
    /**
     * Side length in pixels of each stacked image, not scaled for density.
     */
    private static final int LAYOUT_WIDTH = 1000;
    /**
     * Zero unless the Bundle constructor sets it, since the other constructors ignore attributes.
     */
    private float rotationDuration;
    public ThreeLinesArc(@NonNull Context context) {
        super(context);
        initView();
    }

    public ThreeLinesArc(Context context, Bundle bundle) {
        super(context);
        if(bundle !=null){

            rotationDuration = bundle.getFloat("rotation_duration", 500);
        }
        initView();
    }

    public ThreeLinesArc(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThreeLinesArc(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setAnimationEndCallBack(AnimationEndCallBack animationEndCallBack) {
        this.animationEndCallBack = animationEndCallBack;
    }

    private void initView() {
        LayoutParams params = new LayoutParams(LAYOUT_WIDTH, LAYOUT_WIDTH);
        // RelativeLayout treats -1 as true for this rule. The three images share these params, so
        // all are centred on top of one another, and the ones added later are drawn above.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        ImageView imageViewContainer1 = new ImageView(getContext());
        ImageView imageViewContainer2 = new ImageView(getContext());
        ImageView imageViewContainer3 = new ImageView(getContext());


        imageViewContainer1.setBackgroundResource(R.drawable.line_1);
        imageViewContainer2.setBackgroundResource(R.drawable.line_2);
        imageViewContainer3.setBackgroundResource(R.drawable.line_3);

        addView(imageViewContainer1, params);
        addView(imageViewContainer2, params);
        addView(imageViewContainer3, params);
    }

    public void stopRotation() {
        stopRotation = true;
    }

    public final void startRotation() {
        if (!stopRotation) {
            rotate();
        }
        else {
            if (animationEndCallBack != null) {
                animationEndCallBack.animationCompleted();
            }
            setAlpha(0f);
        }
    }


    public void rotate() {
        // Marks a run in progress so the stop handling below acts only once per run.
        isImageRotating = true;
        final RotateAnimation rotateAnimation =new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration((long) rotationDuration);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        startAnimation(rotateAnimation);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is hidden before the callback runs.
                setAlpha(0f);

                if (animationEndCallBack != null) {
                    animationEndCallBack.animationCompleted();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Example: rotationDuration 500 gives a final turn of 1000 ms; clearing
                // isImageRotating keeps a later repeat from resetting it again.
                if (stopRotation && isImageRotating) {
                    isImageRotating = false;
                    rotateAnimation.reset();
                    rotateAnimation.setRepeatCount(0);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    rotateAnimation.setDuration((long) (rotationDuration *2));
                    animate().alpha(0f).setDuration((long) (rotationDuration *2)).start();
                }
            }
        });
    }
}
