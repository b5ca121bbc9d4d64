/*
 * Sets PackageIconAnimator's loader field from a PackageInfoLoader provider, fetching one value on
 * each injectMembers call; injectLoader assigns it directly.
 */
package br.com.oblavo.ui.antivirus.fragments;

import br.com.oblavo.android.pm.PackageInfoLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class AntiVirusFragment_PackageIconAnimator_MembersInjector
    implements MembersInjector<AntiVirusFragment.PackageIconAnimator> {

  private final Provider<PackageInfoLoader> loaderProvider;

  public AntiVirusFragment_PackageIconAnimator_MembersInjector(
      Provider<PackageInfoLoader> loaderProvider) {
    this.loaderProvider = loaderProvider;
  }

  public static MembersInjector<AntiVirusFragment.PackageIconAnimator> create(
      Provider<PackageInfoLoader> loaderProvider) {
    return new AntiVirusFragment_PackageIconAnimator_MembersInjector(loaderProvider);
  }

  @Override
  public void injectMembers(AntiVirusFragment.PackageIconAnimator instance) {
    // A new get() on each call, so injecting twice may replace the loader with a different
    // instance.
    injectLoader(instance, loaderProvider.get());
  }

  public static void injectLoader(
      AntiVirusFragment.PackageIconAnimator instance, PackageInfoLoader loader) {
    instance.loader = loader;
  }
}
