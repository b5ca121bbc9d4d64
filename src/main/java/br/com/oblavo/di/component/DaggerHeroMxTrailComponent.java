/*
 * Injects HeroMxTrialActivity by pulling every dependency from a parent FsSecurityComponent, so it
 * defines no providers of its own and shares whatever instances the parent hands out. The Builder
 * requires the parent before build, and each inject call asks the parent again.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.HeroMxTrailModule;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.home.HeroMxTrialActivity;
import br.com.oblavo.ui.home.HeroMxTrialActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerHeroMxTrailComponent implements HeroMxTrailComponent {
  private FsSecurityComponent fsSecurityComponent;

  private DaggerHeroMxTrailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.fsSecurityComponent = builder.fsSecurityComponent;
  }

  @Override
  public void inject(HeroMxTrialActivity activity) {
    injectHeroMxTrialActivity(activity);
  }

  /**
   * Each parent result is checked for null in turn, so a null from the parent throws
   * NullPointerException here after the earlier fields are already set, leaving the activity
   * partly injected. AppPref is requested twice, once for the base activity field and once for the
   * trial activity's own field; with DaggerFsSecurityComponent as the parent both calls return the
   * same cached object.
   */
  private HeroMxTrialActivity injectHeroMxTrialActivity(HeroMxTrialActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMEventBus(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMPref(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectNpsRules(
        instance, Preconditions.checkNotNull(fsSecurityComponent.providesNpsRules(),
            "Cannot return null from a non-@Nullable component method"));
    HeroMxTrialActivity_MembersInjector.injectMAppPref(
        instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private FsSecurityComponent fsSecurityComponent;

    private Builder() {}

    /**
     * The parent component is the only required input; without it build throws
     * IllegalStateException naming FsSecurityComponent.
     */
    public HeroMxTrailComponent build() {
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(
            FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHeroMxTrailComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder heroMxTrailModule(HeroMxTrailModule heroMxTrailModule) {
      Preconditions.checkNotNull(heroMxTrailModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }
}
