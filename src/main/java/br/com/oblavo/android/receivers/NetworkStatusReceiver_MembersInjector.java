/*
 * Dagger members injector that fills a NetworkStatusReceiver's FsGuard and AppPref fields from two
 * providers. The receiver's component calls injectMembers, which fetches one value from each
 * provider and assigns it. The static inject methods set a single field directly; they work
 * because both fields are package-visible and this class is in the same package.
 */
package br.com.oblavo.android.receivers;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.pref.AppPref;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkStatusReceiver_MembersInjector implements MembersInjector<NetworkStatusReceiver> {
    private final Provider<FsGuard> fsGuardProvider;

    private final Provider<AppPref> appPrefProvider;

    public NetworkStatusReceiver_MembersInjector(
            Provider<FsGuard> fsGuardProvider, Provider<AppPref> appPrefProvider) {
        this.fsGuardProvider = fsGuardProvider;
        this.appPrefProvider = appPrefProvider;
    }

    public static MembersInjector<NetworkStatusReceiver> create(
            Provider<FsGuard> fsGuardProvider, Provider<AppPref> appPrefProvider) {
        return new NetworkStatusReceiver_MembersInjector(fsGuardProvider, appPrefProvider);
    }

    @Override
    public void injectMembers(NetworkStatusReceiver instance) {
        // get() is called on each provider for every injection, FsGuard before AppPref.
        injectFsGuard(instance, fsGuardProvider.get());
        injectAppPref(instance, appPrefProvider.get());
    }

    public static void injectFsGuard(NetworkStatusReceiver instance, FsGuard fsGuard) {
        instance.fsGuard = fsGuard;
    }

    public static void injectAppPref(NetworkStatusReceiver instance, AppPref appPref) {
        instance.appPref = appPref;
    }
}
