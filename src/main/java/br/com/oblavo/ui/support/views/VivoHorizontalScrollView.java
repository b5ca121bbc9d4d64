/*
 * Drives a parallax effect in which layers registered with addLayer follow this view's horizontal
 * scroll, each by a smooth scroll at a higher rate than the one before. The layer list is emptied
 * when the view leaves the window, so layers must be added again after reattaching.
 */
package br.com.oblavo.ui.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls the added layers along with this view, each layer moving by a growing fraction of this view's offset.
 */
public final class VivoHorizontalScrollView extends HorizontalScrollView {

    private static final float SCROLL_FACTOR = 0.3F;

    /**
     * The lock is static, so scroll dispatch is serialized across every instance; addLayer and the
     * clear on detach do not take it.
     */
    private static final Object mLock = new Object();

    private List<HorizontalScrollView> mLayers;

    public VivoHorizontalScrollView(Context context) {
        super(context);

        init();
    }

    public VivoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VivoHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public VivoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        mLayers = new ArrayList<>();
    }

    public void addLayer(final HorizontalScrollView hsv) {
        mLayers.add(hsv);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        synchronized (mLock) {
            for (int i = 0; i < mLayers.size(); i++) {
                HorizontalScrollView horizontalScrollView = mLayers.get(i);
                int factor = i;
                // Layer i scrolls to l*0.3*(i+1), truncated to an int, with the vertical position
                // always 0. For l=100 the targets are 30, 60 and 90, then 120 for a fourth layer,
                // which runs ahead of this view.
                horizontalScrollView.smoothScrollTo((int) (l * (SCROLL_FACTOR + (SCROLL_FACTOR * factor))), 0);
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing drops the references to the layer views once this view is detached.
        mLayers.clear();

        super.onDetachedFromWindow();
    }
}
