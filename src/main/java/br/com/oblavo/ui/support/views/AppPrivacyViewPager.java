package br.com.oblavo.ui.support.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public final class AppPrivacyViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public AppPrivacyViewPager(Context context) {
        super(context);
    }

    public AppPrivacyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
