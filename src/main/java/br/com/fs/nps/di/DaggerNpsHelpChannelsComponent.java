/*
 * Injects NpsHelpChannels into two fragments, NpsNeedHelpFragment and NpsRateGooglePlay, using one
 * NpsHelpChannelsModule supplied through the builder. Each inject call asks the module for a value
 * through the factory's static helper, which rejects null, and writes it through that fragment's
 * members injector. No instance is kept here, so whether both fragments share one NpsHelpChannels
 * depends on what the module returns.
 */
package br.com.fs.nps.di;

import br.com.fs.nps.fragment.NpsNeedHelpFragment;
import br.com.fs.nps.fragment.NpsNeedHelpFragment_MembersInjector;
import br.com.fs.nps.fragment.NpsRateGooglePlay;
import br.com.fs.nps.fragment.NpsRateGooglePlay_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerNpsHelpChannelsComponent implements NpsHelpChannelsComponent {
  private NpsHelpChannelsModule npsHelpChannelsModule;

  private DaggerNpsHelpChannelsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.npsHelpChannelsModule = builder.npsHelpChannelsModule;
  }

  @Override
  public void inject(NpsNeedHelpFragment npsNeedHelpFragment) {
    injectNpsNeedHelpFragment(npsNeedHelpFragment);
  }

  @Override
  public void inject(NpsRateGooglePlay npsRateGooglePlay) {
    injectNpsRateGooglePlay(npsRateGooglePlay);
  }

  private NpsNeedHelpFragment injectNpsNeedHelpFragment(NpsNeedHelpFragment instance) {
    // The module is asked anew on every inject, and a null result throws NullPointerException
    // before the fragment is touched.
    NpsNeedHelpFragment_MembersInjector.injectNpsHelpChannels(instance, NpsHelpChannelsModule_ProvidesNpsHelpChannelsFactory.proxyProvidesNpsHelpChannels(npsHelpChannelsModule));
    return instance;
  }

  private NpsRateGooglePlay injectNpsRateGooglePlay(NpsRateGooglePlay instance) {
    NpsRateGooglePlay_MembersInjector.injectNpsHelpChannels(instance, NpsHelpChannelsModule_ProvidesNpsHelpChannelsFactory.proxyProvidesNpsHelpChannels(npsHelpChannelsModule));
    return instance;
  }

  public static final class Builder {
    private NpsHelpChannelsModule npsHelpChannelsModule;

    private Builder() {
    }

    /**
     * The module has no default, so build throws IllegalStateException until npsHelpChannelsModule
     * has been called.
     */
    public NpsHelpChannelsComponent build() {
      if (npsHelpChannelsModule == null) {
        throw new IllegalStateException(NpsHelpChannelsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNpsHelpChannelsComponent(this);
    }

    public Builder npsHelpChannelsModule(NpsHelpChannelsModule npsHelpChannelsModule) {
      this.npsHelpChannelsModule = Preconditions.checkNotNull(npsHelpChannelsModule);
      return this;
    }
  }
}
