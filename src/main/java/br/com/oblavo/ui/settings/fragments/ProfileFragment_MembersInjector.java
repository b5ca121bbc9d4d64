/*
 * Fills the injectable fields of a ProfileFragment from three providers: injectMembers asks each
 * Provider for a value on every call and hands it to a static setter, with the EventBus routed
 * through the AbstractFragment injector because that field belongs to the parent fragment class.
 */
package br.com.oblavo.ui.settings.fragments;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<ApiCache> apiCacheProvider;

  public ProfileFragment_MembersInjector(Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider, Provider<ApiCache> apiCacheProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPrefProvider = mPrefProvider;
    this.apiCacheProvider = apiCacheProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider, Provider<ApiCache> apiCacheProvider) {
    return new ProfileFragment_MembersInjector(mEventBusProvider, mPrefProvider, apiCacheProvider);
  }

  /**
   * The parent's field is set first, then this class's own fields; each get() returns whatever its
   * provider supplies at that moment, new or shared.
   */
  @Override
  public void injectMembers(ProfileFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectApiCache(instance, apiCacheProvider.get());
  }

  /**
   * The static setters let other code write one field without building an injector, which works
   * because the fragment's fields are reachable from this package.
   */
  public static void injectMPref(ProfileFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectApiCache(ProfileFragment instance, ApiCache apiCache) {
    instance.apiCache = apiCache;
  }
}
