package br.com.oblavo.ui.support.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the texts of its android:entries array one after another, fading from each to the next,
 * until stop() is called.
 */
public final class FadingTextView extends TextView {

    private static final long SHOW_MILLIS = 3000L;
    private static final long FADE_MILLIS = 400L;

    private CharSequence[] mTexts;
    private int mPosition;
    private boolean mStopped;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mPosition = (mPosition + 1) % mTexts.length;
                    setText(mTexts[mPosition]);
                    animate().alpha(1f).setDuration(FADE_MILLIS).start();
                    schedule();
                }
            }).start();
        }
    };

    public FadingTextView(Context context) {
        super(context);
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        mTexts = a.getTextArray(0);
        a.recycle();
        if (mTexts != null && mTexts.length > 0) {
            setText(mTexts[0]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void stop() {
        mStopped = true;
        removeCallbacks(mNext);
        animate().cancel();
        setAlpha(1f);
    }

    private void schedule() {
        if (!mStopped && mTexts != null && mTexts.length > 1) {
            postDelayed(mNext, SHOW_MILLIS);
        }
    }
}
