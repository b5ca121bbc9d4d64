package br.com.oblavo.ui.support.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list for expandable rows: it runs no predictive animations, so rows that open or
 * close are laid out in place.
 */
public final class ExpandableLayoutManager extends LinearLayoutManager {

    public ExpandableLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
