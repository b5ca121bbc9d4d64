package br.com.oblavo.ui.support.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Ends the first half of a flip: when the turning image is edge on, it is hidden and the other
 * one turns in from the edge. isFirstImage says which of the two is showing now.
 */
public final class DisplayNextView implements Animation.AnimationListener {

    private final boolean mIsFirstImage;
    private final ImageView mImage1;
    private final ImageView mImage2;

    public DisplayNextView(boolean isFirstImage, ImageView image1, ImageView image2) {
        mIsFirstImage = isFirstImage;
        mImage1 = image1;
        mImage2 = image2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final ImageView from = mIsFirstImage ? mImage1 : mImage2;
        final ImageView to = mIsFirstImage ? mImage2 : mImage1;
        from.post(new Runnable() {
            @Override
            public void run() {
                from.clearAnimation();
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
                Flip3dAnimation rotation = new Flip3dAnimation(90, 0, to.getWidth() / 2.0f, to.getHeight() / 2.0f);
                rotation.setDuration(500);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                to.startAnimation(rotation);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
