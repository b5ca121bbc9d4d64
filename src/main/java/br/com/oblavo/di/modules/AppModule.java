/*
 * Dagger module that captures the application object and its application Context once, in the
 * constructor. Context, AppPref, EventBus and the application are @Singleton, while ApiCache is
 * rebuilt from the stored Context on each request.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.OblaVo;
import br.com.oblavo.pref.AppPref;

import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@dagger.Module
public final class AppModule {
    private final OblaVo mApplication;
    private final Context mContext;

    public AppModule(OblaVo mApplication){
        this.mApplication = mApplication;
        // Both provideContext and providesApiCache reuse this one reference.
        this.mContext = this.mApplication.getApplicationContext();
    }

    @Provides @Singleton
    Context provideContext(){
        return mContext;
    }

    @Provides @Singleton
    AppPref provideAppPref(Context context){ return new AppPref(context); }

    @Provides @Singleton
    EventBus provideEventBus(){ return EventBus.builder().logNoSubscriberMessages(false).build();}

    @Provides @Singleton
    OblaVo provideApplication(){
        return mApplication;
    }

    @Provides
    ApiCache providesApiCache(){
        return new ApiCache(mContext);
    }
}
