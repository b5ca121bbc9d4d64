package br.com.fs.core.utils;

import android.support.design.widget.AppBarLayout;

/**
 * Tells when an app bar becomes expanded, collapsed or sits in between, once per change.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int EXPANDED = 1;
    public static final int COLLAPSED = 2;
    public static final int IDLE = 3;

    private int currentState = IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int state;
        if (verticalOffset == 0) {
            state = EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = COLLAPSED;
        } else {
            state = IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state, int verticalOffset);
}
