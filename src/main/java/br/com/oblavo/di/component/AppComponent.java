package br.com.oblavo.di.component;

import android.content.Context;

import br.com.oblavo.di.modules.AppModule;
import br.com.oblavo.pref.AppPref;

import dagger.Component;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Component to provide dependencies at application level
 */
@Singleton @Component(modules = AppModule.class)
public interface AppComponent {
    /**
     * Provide an instance of {@link AppPref}
     */
    AppPref provideAppPref();

    /**
     * Provide an instance of {@link EventBus}
     */
    EventBus provideEventBus();

    /**
     * Provide an instance of {@link Context}
     */
    Context provideContext();
}
