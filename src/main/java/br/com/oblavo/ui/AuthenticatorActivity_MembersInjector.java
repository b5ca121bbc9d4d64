/*
 * Dagger members injector for AuthenticatorActivity. It first fills the four fields inherited from
 * AbstractActivity through that class's static setters, then sets the activity's own mAppPref and
 * mPresenter. A single AppPref provider supplies both the inherited mPref and mAppPref, and its
 * get is called separately for each field. The two fields hold the same object only if that
 * provider returns the same instance each time. The static setters write the package-private
 * fields directly and can also be called on their own.
 */
package br.com.oblavo.ui;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.pref.AppPref;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AuthenticatorActivity_MembersInjector implements MembersInjector<AuthenticatorActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> mEventBusProvider;

  /**
   * The combined name reflects that this one provider backs two fields: the inherited mPref and
   * the activity's mAppPref.
   */
  private final Provider<AppPref> mAppPrefAndMPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  private final Provider<OnBoardingPresenter> mPresenterProvider;

  public AuthenticatorActivity_MembersInjector(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider, Provider<AppPref> mAppPrefAndMPrefProvider,
      Provider<NpsRules> npsRulesProvider, Provider<OnBoardingPresenter> mPresenterProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mAppPrefAndMPrefProvider = mAppPrefAndMPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AuthenticatorActivity> create(
      Provider<ApiCache> apiCacheProvider, Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mAppPrefAndMPrefProvider, Provider<NpsRules> npsRulesProvider,
      Provider<OnBoardingPresenter> mPresenterProvider) {
    return new AuthenticatorActivity_MembersInjector(
        apiCacheProvider,
        mEventBusProvider,
        mAppPrefAndMPrefProvider,
        npsRulesProvider,
        mPresenterProvider);
  }

  @Override
  public void injectMembers(AuthenticatorActivity instance) {
    // Inherited fields are set before the subclass's own, matching the order in the parent
    // injector.
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    AbstractActivity_MembersInjector.injectMPref(instance, mAppPrefAndMPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    // The provider is asked again here rather than reusing the value passed to injectMPref.
    injectMAppPref(instance, mAppPrefAndMPrefProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * The fields are package-private, so this injector in the same package can assign them without
   * reflection.
   */
  public static void injectMAppPref(AuthenticatorActivity instance, AppPref mAppPref) {
    instance.mAppPref = mAppPref;
  }

  public static void injectMPresenter(AuthenticatorActivity instance,
      OnBoardingPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
