package com.miterio.optimizer.client;

import android.support.v7.app.AppCompatActivity;

import com.miterio.optimizer.Optimizer;
import com.miterio.optimizer.OptimizerProvider;

/**
 * Base of the optimizer screens. The views are looked up and their listeners set each time the
 * content view is set.
 */
public abstract class AbstractActivity extends AppCompatActivity implements AbstractInterface {

    private boolean mShouldGoBack = true;

    protected abstract void initViews();

    protected abstract void setupViewListeners();

    public abstract void onAnimationComplete();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        setupViewListeners();
    }

    @Override
    public void onActivityCallback(int code, Object values) {
    }

    /**
     * While false (an animation runs), back does nothing.
     */
    public void setShouldGoBack(boolean shouldGoBack) {
        mShouldGoBack = shouldGoBack;
    }

    @Override
    public void onBackPressed() {
        if (mShouldGoBack) {
            super.onBackPressed();
        }
    }

    public Optimizer getOptimizer() {
        return OptimizerProvider.getInstance(getApplication());
    }
}
