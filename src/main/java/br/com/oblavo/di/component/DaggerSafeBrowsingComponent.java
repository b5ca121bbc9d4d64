/*
 * Fills the injectable fields of the safe-browsing activity and three fragments with services from
 * a parent FsSecurityComponent, and creates BrowserInfoLoader objects through AndroidModule. It
 * keeps no providers or cached values: each inject() and each provideBrowserInfoLoader() call asks
 * the parent again. The Builder requires only the parent and creates a default AndroidModule when
 * none is given. Each parent result goes through checkNotNull, so a null aborts injection with a
 * NullPointerException.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.android.pm.BrowserInfoLoader;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.modules.AndroidModule_ProvideBrowserInfoLoaderFactory;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.safebrowsing.BlockCategoryFragment;
import br.com.oblavo.ui.safebrowsing.BlockCategoryFragment_MembersInjector;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingActivity;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingActivity_MembersInjector;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingFragment;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingFragment_MembersInjector;
import br.com.oblavo.ui.safebrowsing.WhiteListFragment;
import br.com.oblavo.ui.safebrowsing.WhiteListFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerSafeBrowsingComponent implements SafeBrowsingComponent {
  private AndroidModule androidModule;

  private FsSecurityComponent fsSecurityComponent;

  private DaggerSafeBrowsingComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Plain copies of the Builder's references; after build() the module is never null because
   * build() substitutes a default.
   */
  private void initialize(final Builder builder) {
    this.androidModule = builder.androidModule;
    this.fsSecurityComponent = builder.fsSecurityComponent;
  }

  @Override
  public BrowserInfoLoader provideBrowserInfoLoader() {
    return AndroidModule_ProvideBrowserInfoLoaderFactory.proxyProvideBrowserInfoLoader(androidModule, Preconditions.checkNotNull(fsSecurityComponent.provideContext(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SafeBrowsingActivity activity) {
    injectSafeBrowsingActivity(activity);
  }

  @Override
  public void inject(SafeBrowsingFragment fragment) {
    injectSafeBrowsingFragment(fragment);
  }

  @Override
  public void inject(BlockCategoryFragment fragment) {
    injectBlockCategoryFragment(fragment);
  }

  @Override
  public void inject(WhiteListFragment fragment) {
    injectWhiteListFragment(fragment);
  }

  /**
   * Sets the four base-activity fields first, then the activity's own FsGuard. If a parent method
   * returns null, checkNotNull throws at that step, and the fields set before it stay assigned.
   */
  private SafeBrowsingActivity injectSafeBrowsingActivity(SafeBrowsingActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(instance, Preconditions.checkNotNull(fsSecurityComponent.provideApiCache(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectNpsRules(instance, Preconditions.checkNotNull(fsSecurityComponent.providesNpsRules(), "Cannot return null from a non-@Nullable component method"));
    SafeBrowsingActivity_MembersInjector.injectFsGuard(instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The loader comes from provideBrowserInfoLoader(), so each injected fragment receives its own
   * new instance.
   */
  private SafeBrowsingFragment injectSafeBrowsingFragment(SafeBrowsingFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    SafeBrowsingFragment_MembersInjector.injectMBrowserInfoLoader(instance, provideBrowserInfoLoader());
    SafeBrowsingFragment_MembersInjector.injectFsGuard(instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * This fragment receives only the base event bus and the guard; it gets no browser loader.
   */
  private BlockCategoryFragment injectBlockCategoryFragment(BlockCategoryFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    BlockCategoryFragment_MembersInjector.injectFsGuard(instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * This fragment receives the same two dependencies as BlockCategoryFragment: the event bus and
   * the guard.
   */
  private WhiteListFragment injectWhiteListFragment(WhiteListFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    WhiteListFragment_MembersInjector.injectFsGuard(instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AndroidModule androidModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {
    }

    /**
     * Only the parent is required; a missing module is replaced by new AndroidModule(), while a
     * missing parent throws IllegalStateException.
     */
    public SafeBrowsingComponent build() {
      if (androidModule == null) {
        this.androidModule = new AndroidModule();
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSafeBrowsingComponent(this);
    }

    /**
     * An explicit module replaces the default; null is rejected with a NullPointerException rather
     * than falling back to the default.
     */
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }
}
