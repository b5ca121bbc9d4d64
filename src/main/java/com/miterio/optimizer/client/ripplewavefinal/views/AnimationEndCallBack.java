package com.miterio.optimizer.client.ripplewavefinal.views;

/**
 * Called by ArcView and ThreeLinesArc once a rotation ends or is skipped.
 */
public interface AnimationEndCallBack {

    // Callback notified when a rotation animation has ended

    void animationCompleted();

}
