/*
 * Does the same for NpsRateGooglePlay. The stored NpsHelpChannels provider is read on every
 * injectMembers call, and its value is written into the instance's npsHelpChannels field.
 */
package br.com.fs.nps.fragment;

import br.com.fs.nps.rules.NpsHelpChannels;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NpsRateGooglePlay_MembersInjector implements MembersInjector<NpsRateGooglePlay> {
  private final Provider<NpsHelpChannels> npsHelpChannelsProvider;

  public NpsRateGooglePlay_MembersInjector(Provider<NpsHelpChannels> npsHelpChannelsProvider) {
    this.npsHelpChannelsProvider = npsHelpChannelsProvider;
  }

  public static MembersInjector<NpsRateGooglePlay> create(
      Provider<NpsHelpChannels> npsHelpChannelsProvider) {
    return new NpsRateGooglePlay_MembersInjector(npsHelpChannelsProvider);
  }

  @Override
  public void injectMembers(NpsRateGooglePlay instance) {
    injectNpsHelpChannels(instance, npsHelpChannelsProvider.get());
  }

  /**
   * Static entry point that skips the provider. injectMembers routes through it, so the field
   * assignment lives in one place.
   */
  public static void injectNpsHelpChannels(
      NpsRateGooglePlay instance, NpsHelpChannels npsHelpChannels) {
    instance.npsHelpChannels = npsHelpChannels;
  }
}
