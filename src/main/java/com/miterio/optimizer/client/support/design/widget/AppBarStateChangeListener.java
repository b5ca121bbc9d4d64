/*
 * Converts an AppBarLayout's vertical scroll offset into a whole percentage of its total scroll
 * range and reports it to the subclass as EXPANDED at 0, COLLAPSED at 100 or more, and IDLE for
 * anything in between.
 */
package com.miterio.optimizer.client.support.design.widget;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    protected static final int EXPANDED = 1;
    protected static final int COLLAPSED = 2;
    protected static final int IDLE = 3;

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state, int percentage);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: an offset of -150 with a range of 300 gives 150/300*100 = 50, reported as IDLE;
        // the int cast truncates, so 299 of 300 gives 99 and stays IDLE.
        int percentage = (int) ((Math.abs(verticalOffset) / (double) appBarLayout.getTotalScrollRange()) * 100);
        if (percentage == 0) {
            onStateChanged(appBarLayout, EXPANDED, percentage);
        } else if (percentage >= 100) {
            onStateChanged(appBarLayout, COLLAPSED, percentage);
        } else if (percentage < 100) {
            onStateChanged(appBarLayout, IDLE, percentage);
        }
    }
}
