/*
 * Declares the application-wide Dagger component built from the five listed modules. Its provision
 * methods are all that dependent components such as VirusScannerComponent can read. An object a
 * module binds but this interface does not list stays invisible to them. The inject methods fill
 * the base UI classes, the background services and the network receiver.
 */
package br.com.oblavo.di.component;

import android.content.Context;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.guard.FsGuard;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.OblaVo;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.android.receivers.NetworkStatusReceiver;
import br.com.oblavo.android.services.FsPushNotificationService;
import br.com.oblavo.android.services.FsSdkService;
import br.com.oblavo.android.services.GuardBackgroundScannerService;
import br.com.oblavo.android.services.VirusSuspicionDetectorService;
import br.com.oblavo.di.modules.AnalyticsModule;
import br.com.oblavo.di.modules.AppModule;
import br.com.oblavo.di.modules.FsGuardModule;
import br.com.oblavo.di.modules.FsNpsModule;
import br.com.oblavo.di.modules.RestModule;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;
import br.com.oblavo.rest.api.OAuthApi;
import br.com.oblavo.rest.api.SubscriptionApi;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.AbstractFragment;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Application-wide singleton component.
 */
@Component(
        modules = {
                AppModule.class,
                RestModule.class,
                AnalyticsModule.class,
                FsGuardModule.class,
                FsNpsModule.class
        }
)
@Singleton
public interface FsSecurityComponent {

    // Read by DaggerVirusScannerComponent to build the PackageInfoLoader; a null return there
    // throws NullPointerException.
    Context provideContext();

    OblaVo provideApplication();

    FsGuard provideFsGuard();

    ApiCache provideApiCache();

    EventBus provideEventBus();

    AppPref provideAppPref();

    NpsRules providesNpsRules();

    // The four API getters differ only by their @Named string, which must match the string on the
    // module binding for Dagger to pair them.
    @Named("api:aggregador")
    AgregadorApi provideFsApi();

    @Named("api:license")
    LicenseApi provideLicenceManagerApi();

    @Named("api:o_auth2")
    OAuthApi provideOAuth2Api();

    @Named("api:subscription")
    SubscriptionApi provideSubscriptionApi();

    AppAnalytics providedAppAnalytics();

    // Dagger fills only the members declared for the parameter's type. A subclass passed here gets
    // just its AbstractActivity fields, so subclass fields need an inject method taking the
    // subclass, as VirusScannerComponent declares.
    void inject(AbstractActivity abstractActivity);

    void inject(AbstractFragment abstractFragment);

    void inject(FsPushNotificationService fsPushNotificationService);

    void inject(FsSdkService fsSdkService);

    void inject(GuardBackgroundScannerService guardBackgroundScannerService);

    void inject(VirusSuspicionDetectorService virusSuspicionDetectorService);

    void inject(NetworkStatusReceiver networkReceiver);

}
