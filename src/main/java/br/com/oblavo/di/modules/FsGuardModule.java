/*
 * Dagger module that assembles the guard. providesFsGuard builds an FsGuardImpl from the Context,
 * a WebFilter and a GuardStateOrchestrator, and that orchestrator is built from the event bus,
 * both notification centers and AppPref. The guard, the orchestrator and both notification centers
 * are @Singleton, while the WebFilter is rebuilt from resources on every request.
 */
package br.com.oblavo.di.modules;

import android.content.Context;
import android.content.res.Resources;

import br.com.fs.guard.FsGuard;
import br.com.fs.guard.FsGuardImpl;
import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.fs.guard.model.WebFilter;
import br.com.oblavo.R;
import br.com.oblavo.android.push.RtpNotificationCenter;
import br.com.oblavo.android.push.WifiSecurityNotificationCenter;
import br.com.oblavo.guard.GuardOrchestrator;
import br.com.oblavo.pref.AppPref;

import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@dagger.Module
public class FsGuardModule {

    @Singleton
    @Provides
    public FsGuard providesFsGuard(Context context,
                                   WebFilter webFilter,
                                   GuardStateOrchestrator orchestrator){
        return new FsGuardImpl(context, webFilter, orchestrator);
    }


    @Provides
    public WebFilter providesWebFilter(Context context){
        // The strings are looked up each time a filter is built, not stored in the module.
        Resources resources = context.getResources();
        // The app name fills two separate constructor arguments. The others are the raw resource
        // permission_denied, the warning description text and the add-to-whitelist button text.
        return new WebFilter(R.raw.permission_denied,
                             resources.getString(R.string.app_name),
                             resources.getString(R.string.app_name),
                             resources.getString(R.string.text_url_warn_description),
                             resources.getString(R.string.text_btn_add_to_white_list));
    }


    @Singleton
    @Provides
    public RtpNotificationCenter providesNotification(Context context){
        return new RtpNotificationCenter(context);
    }

    @Singleton
    @Provides
    public WifiSecurityNotificationCenter providesWifiNotification(Context context){
        return new WifiSecurityNotificationCenter(context);
    }

    @Singleton
    @Provides
    public GuardStateOrchestrator providesGuardOrchestrator(Context context,
                                                            EventBus bus,
                                                            RtpNotificationCenter center,
                                                            WifiSecurityNotificationCenter wifiSecurityNotificationCenter,
                                                            AppPref prefs){
        // Returns the app's GuardOrchestrator under the GuardStateOrchestrator type, which is the
        // type providesFsGuard asks for.
        return new GuardOrchestrator(context, bus, center, wifiSecurityNotificationCenter, prefs);
    }
}
