/*
 * Builds the object graph for the in-app purchase screens and injects a view model factory into
 * three activities and one fragment. The Builder supplies an IapModule. initialize then chains
 * providers: the billing, Fs and offer repositories feed the interactor, the interactor feeds
 * IapViewModel, and the module's bind step exposes it as a plain ViewModel. Each inject call
 * builds a fresh IapViewModelFactory whose map holds that one ViewModel provider, passes it
 * through the module, and stores the result on the target.
 */
package com.fs.inapp.features.iap.di;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.fs.inapp.features.iap.repository.fs.FsRepository;
import com.fs.inapp.features.iap.repository.iap.BillingRepository;
import com.fs.inapp.features.iap.repository.interactor.IapInteractor;
import com.fs.inapp.features.iap.repository.multioffers.OfferRepository;
import com.fs.inapp.features.iap.ui.IapActivity;
import com.fs.inapp.features.iap.ui.IapActivity_MembersInjector;
import com.fs.inapp.features.iap.ui.IapRemoteActivity;
import com.fs.inapp.features.iap.ui.IapRemoteActivity_MembersInjector;
import com.fs.inapp.features.iap.ui.IapViewModel;
import com.fs.inapp.features.iap.ui.IapViewModelFactory;
import com.fs.inapp.features.iap.ui.IapViewModel_Factory;
import com.fs.inapp.features.iap.ui.multioffers.IapMultiOfferActivity;
import com.fs.inapp.features.iap.ui.multioffers.IapMultiOfferActivity_MembersInjector;
import com.fs.inapp.features.iap.ui.multioffers.pageradapter.MultiOfferPagerFragment;
import com.fs.inapp.features.iap.ui.multioffers.pageradapter.MultiOfferPagerFragment_MembersInjector;

import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerIapComponent implements IapComponent {
  /**
   * Kept so getFactory can call the module on every injection, after initialize has run.
   */
  private IapModule iapModule;

  private Provider<BillingRepository> providesBillingRepositoryProvider;

  private Provider<FsRepository> providesFsRepositoryProvider;

  private Provider<OfferRepository> providesOfferRepositoryProvider;

  private Provider<IapInteractor> providesInteractorProvider;

  private Provider<IapViewModel> iapViewModelProvider;

  private Provider<ViewModel> bindRepoViewModelProvider;

  private DaggerIapComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The factory receives a map with exactly one entry, keyed by IapViewModel.class, so another
   * view model needs its own entry here.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        IapViewModel.class, bindRepoViewModelProvider);
  }

  private IapViewModelFactory getIapViewModelFactory() {
    return new IapViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Nothing caches this result. Each call builds a new IapViewModelFactory and passes it to the
   * module's providesIapViewModelFactory through the static proxy.
   */
  private ViewModelProvider.Factory getFactory() {
    return IapModule_ProvidesIapViewModelFactoryFactory.proxyProvidesIapViewModelFactory(
        iapModule, getIapViewModelFactory());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.iapModule = builder.iapModule;
    this.providesBillingRepositoryProvider =
        IapModule_ProvidesBillingRepositoryFactory.create(builder.iapModule);
    this.providesFsRepositoryProvider =
        IapModule_ProvidesFsRepositoryFactory.create(builder.iapModule);
    this.providesOfferRepositoryProvider =
        IapModule_ProvidesOfferRepositoryFactory.create(builder.iapModule);
    this.providesInteractorProvider =
        IapModule_ProvidesInteractorFactory.create(
            builder.iapModule,
            providesBillingRepositoryProvider,
            providesFsRepositoryProvider,
            providesOfferRepositoryProvider);
    this.iapViewModelProvider = IapViewModel_Factory.create(providesInteractorProvider);
    this.bindRepoViewModelProvider =
        IapModule_BindRepoViewModelFactory.create(builder.iapModule, iapViewModelProvider);
  }

  /**
   * The four public inject methods only delegate. Each injected object receives a factory from its
   * own separate getFactory call.
   */
  @Override
  public void injectRemote(IapRemoteActivity remote) {
    injectIapRemoteActivity(remote);
  }

  @Override
  public void injectMultiOffer(IapMultiOfferActivity activity) {
    injectIapMultiOfferActivity(activity);
  }

  @Override
  public void injectMultiOfferFragment(MultiOfferPagerFragment fragment) {
    injectMultiOfferPagerFragment(fragment);
  }

  @Override
  public void inject(IapActivity activity) {
    injectIapActivity(activity);
  }

  private IapRemoteActivity injectIapRemoteActivity(IapRemoteActivity instance) {
    IapRemoteActivity_MembersInjector.injectViewModelFactory(instance, getFactory());
    return instance;
  }

  private IapMultiOfferActivity injectIapMultiOfferActivity(IapMultiOfferActivity instance) {
    IapMultiOfferActivity_MembersInjector.injectViewModelFactory(instance, getFactory());
    return instance;
  }

  private MultiOfferPagerFragment injectMultiOfferPagerFragment(MultiOfferPagerFragment instance) {
    MultiOfferPagerFragment_MembersInjector.injectViewModelFactory(instance, getFactory());
    return instance;
  }

  private IapActivity injectIapActivity(IapActivity instance) {
    IapActivity_MembersInjector.injectViewModelFactory(instance, getFactory());
    return instance;
  }

  public static final class Builder {
    private IapModule iapModule;

    private Builder() {
    }

    public IapComponent build() {
      // Fails fast when iapModule was never set, since initialize would otherwise pass null into
      // every factory.
      if (iapModule == null) {
        throw new IllegalStateException(IapModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerIapComponent(this);
    }

    public Builder iapModule(IapModule iapModule) {
      // Null is rejected here at once, so a module that has been set is never null when build
      // runs.
      this.iapModule = Preconditions.checkNotNull(iapModule);
      return this;
    }
  }
}
