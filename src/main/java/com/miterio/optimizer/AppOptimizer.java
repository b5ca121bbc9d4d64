package com.miterio.optimizer;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;

/**
 * Application class of the optimizer.
 */
public final class AppOptimizer extends Application {
    @Override
    public void onCreate() {
        super.onCreate();


        //Initialise the leak canary.
        LeakCanary.install(this);


    }
}
