/*
 * Implements Dagger's MembersInjector for NpsNeedHelpFragment. It keeps a provider of
 * NpsHelpChannels and, for each instance it is asked to inject, assigns the provider's value
 * straight into the fragment's npsHelpChannels field, so that field cannot be private.
 */
package br.com.fs.nps.fragment;

import br.com.fs.nps.rules.NpsHelpChannels;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NpsNeedHelpFragment_MembersInjector implements MembersInjector<NpsNeedHelpFragment> {
  private final Provider<NpsHelpChannels> npsHelpChannelsProvider;

  public NpsNeedHelpFragment_MembersInjector(Provider<NpsHelpChannels> npsHelpChannelsProvider) {
    this.npsHelpChannelsProvider = npsHelpChannelsProvider;
  }

  public static MembersInjector<NpsNeedHelpFragment> create(
      Provider<NpsHelpChannels> npsHelpChannelsProvider) {
    return new NpsNeedHelpFragment_MembersInjector(npsHelpChannelsProvider);
  }

  @Override
  public void injectMembers(NpsNeedHelpFragment instance) {
    // get() runs on every injection, so the binding's scope decides whether fragments share one
    // NpsHelpChannels.
    injectNpsHelpChannels(instance, npsHelpChannelsProvider.get());
  }

  public static void injectNpsHelpChannels(
      NpsNeedHelpFragment instance, NpsHelpChannels npsHelpChannels) {
    instance.npsHelpChannels = npsHelpChannels;
  }
}
