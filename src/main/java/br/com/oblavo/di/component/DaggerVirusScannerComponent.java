/*
 * Implements VirusScannerComponent. It fills the fields of the antivirus activity, its fragments
 * and the package-icon animator from two sources. The parent FsSecurityComponent supplies the
 * context, event bus, preferences, API cache, NpsRules and FsGuard. An AndroidModule builds the
 * PackageInfoLoader. An instance is reachable only through builder(): set the parent, optionally
 * set the module, then call build(). Every value taken from the parent passes through
 * Preconditions.checkNotNull, so a parent method returning null throws NullPointerException during
 * injection instead of leaving a field null.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.modules.AndroidModule_ProvideAppListLoaderFactory;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity_MembersInjector;
import br.com.oblavo.ui.antivirus.fragments.AntiVirusFragment;
import br.com.oblavo.ui.antivirus.fragments.AntiVirusFragment_MembersInjector;
import br.com.oblavo.ui.antivirus.fragments.AntiVirusFragment_PackageIconAnimator_MembersInjector;
import br.com.oblavo.ui.antivirus.fragments.CleanSystemFragment;
import br.com.oblavo.ui.antivirus.fragments.CleanSystemFragment_MembersInjector;
import br.com.oblavo.ui.antivirus.fragments.ThreatInfoFragment;
import br.com.oblavo.ui.antivirus.fragments.ThreatInfoFragment_MembersInjector;
import br.com.oblavo.ui.antivirus.fragments.ThreatsListFragment;

import dagger.internal.Preconditions;

public final class DaggerVirusScannerComponent implements VirusScannerComponent {
  /**
   * Parent component, queried afresh on every injection; nothing it returns is cached here. It is
   * never null, because build() refuses to construct without it.
   */
  private FsSecurityComponent fsSecurityComponent;

  /**
   * Module handed to the loader factory. build() puts a new AndroidModule() here when the caller
   * sets none.
   */
  private AndroidModule androidModule;

  /**
   * Private, so build() is the only way in, which guarantees its checks have run before initialize
   * copies the fields.
   */
  private DaggerVirusScannerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.androidModule = builder.androidModule;
    this.fsSecurityComponent = builder.fsSecurityComponent;
  }

  @Override
  public PackageInfoLoader provideAppListLoader() {
    return AndroidModule_ProvideAppListLoaderFactory.proxyProvideAppListLoader(
        androidModule, Preconditions.checkNotNull(fsSecurityComponent.provideContext(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(VirusScannerActivity activity) {
    injectVirusScannerActivity(activity);
  }

  @Override
  public void inject(AntiVirusFragment antiVirusFragment) {
    injectAntiVirusFragment(antiVirusFragment);
  }

  @Override
  public void inject(ThreatsListFragment threatsListFragment) {
    injectThreatsListFragment(threatsListFragment);
  }

  @Override
  public void inject(ThreatInfoFragment threatInfoFragment) {
    injectThreatInfoFragment(threatInfoFragment);
  }

  @Override
  public void inject(CleanSystemFragment cleanSystemFragment) {
    injectCleanSystemFragment(cleanSystemFragment);
  }

  @Override
  public void inject(AntiVirusFragment.PackageIconAnimator packageIconAnimator) {
    injectPackageIconAnimator(packageIconAnimator);
  }

  private VirusScannerActivity injectVirusScannerActivity(
      VirusScannerActivity instance) {
    // Base-class members are filled first, then the activity's own. Preferences are requested from
    // the parent twice: once for the AbstractActivity field and once for the VirusScannerActivity
    // field.
    AbstractActivity_MembersInjector.injectApiCache(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideApiCache(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMEventBus(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMPref(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectNpsRules(
        instance, Preconditions.checkNotNull(fsSecurityComponent.providesNpsRules(), "Cannot return null from a non-@Nullable component method"));
    VirusScannerActivity_MembersInjector.injectFsGuard(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    VirusScannerActivity_MembersInjector.injectAppPref(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private AntiVirusFragment injectAntiVirusFragment(AntiVirusFragment instance) {
    // The event bus is requested twice, once for the AbstractFragment field and once for this
    // fragment's own bus field.
    AbstractFragment_MembersInjector.injectMEventBus(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    AntiVirusFragment_MembersInjector.injectFsGuard(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    AntiVirusFragment_MembersInjector.injectMPref(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    AntiVirusFragment_MembersInjector.injectMFsEventBus(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ThreatsListFragment injectThreatsListFragment(ThreatsListFragment instance) {
    // This fragment receives only the base-class event bus.
    AbstractFragment_MembersInjector.injectMEventBus(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ThreatInfoFragment injectThreatInfoFragment(ThreatInfoFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    ThreatInfoFragment_MembersInjector.injectFsGuard(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CleanSystemFragment injectCleanSystemFragment(CleanSystemFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    CleanSystemFragment_MembersInjector.injectFsGuard(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    // The bus goes into both the base-class field and this fragment's own bus field.
    CleanSystemFragment_MembersInjector.injectBus(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private AntiVirusFragment.PackageIconAnimator injectPackageIconAnimator(AntiVirusFragment.PackageIconAnimator instance) {
    // Goes through provideAppListLoader, so the animator gets the same Context null check and
    // module call as any direct caller.
    AntiVirusFragment_PackageIconAnimator_MembersInjector.injectLoader(instance, provideAppListLoader());
    return instance;
  }

  public static final class Builder {
    private FsSecurityComponent fsSecurityComponent;

    private AndroidModule androidModule;

    private Builder() {
    }

    /**
     * Defaults the module before checking the parent. For example, builder().build() throws
     * IllegalStateException naming FsSecurityComponent, while
     * builder().fsSecurityComponent(c).build() succeeds with a fresh AndroidModule.
     */
    public VirusScannerComponent build() {
      if (androidModule == null) {
        this.androidModule = new AndroidModule();
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerVirusScannerComponent(this);
    }

    public Builder androidModule(AndroidModule androidModule) {
      // Null is rejected at once, so build() sees either an explicit module or nothing; a second
      // call replaces the first value.
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      // Null is rejected at once, so the check in build() only catches a parent that was never
      // set.
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }
}
