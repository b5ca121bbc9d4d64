/*
 * Builds FsGuard for the graph. get resolves the Context, WebFilter and GuardStateOrchestrator
 * through their providers, passes them to FsGuardModule.providesFsGuard, and throws if that
 * returns null. The module method is @Singleton, yet this factory calls it anew on every get, so
 * there is one guard only if the component caches the factory's output.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.fs.guard.FsGuard;
import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.fs.guard.model.WebFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FsGuardModule_ProvidesFsGuardFactory implements Factory<FsGuard> {
  private final FsGuardModule module;

  private final Provider<Context> contextProvider;

  private final Provider<WebFilter> webFilterProvider;

  /**
   * Supplies the orchestrator the guard is built around; the orchestrator itself depends on the
   * bus, both notification centers and the preferences.
   */
  private final Provider<GuardStateOrchestrator> stateOrchestratorProvider;

  public FsGuardModule_ProvidesFsGuardFactory(
      FsGuardModule module,
      Provider<Context> contextProvider,
      Provider<WebFilter> webFilterProvider,
      Provider<GuardStateOrchestrator> stateOrchestratorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.webFilterProvider = webFilterProvider;
    this.stateOrchestratorProvider = stateOrchestratorProvider;
  }

  @Override
  public FsGuard get() {
    return provideInstance(
        module, contextProvider, webFilterProvider, stateOrchestratorProvider);
  }

  public static FsGuard provideInstance(
      FsGuardModule module,
      Provider<Context> contextProvider,
      Provider<WebFilter> webFilterProvider,
      Provider<GuardStateOrchestrator> stateOrchestratorProvider) {
    // Arguments are resolved left to right, so on each call a fresh WebFilter is built from
    // resources before the orchestrator is looked up.
    return proxyProvidesFsGuard(
        module, contextProvider.get(), webFilterProvider.get(), stateOrchestratorProvider.get());
  }

  public static FsGuardModule_ProvidesFsGuardFactory create(
      FsGuardModule module,
      Provider<Context> contextProvider,
      Provider<WebFilter> webFilterProvider,
      Provider<GuardStateOrchestrator> stateOrchestratorProvider) {
    return new FsGuardModule_ProvidesFsGuardFactory(
        module, contextProvider, webFilterProvider, stateOrchestratorProvider);
  }

  public static FsGuard proxyProvidesFsGuard(
      FsGuardModule instance,
      Context context,
      WebFilter webFilter,
      GuardStateOrchestrator orchestrator) {
    return Preconditions.checkNotNull(
        instance.providesFsGuard(context, webFilter, orchestrator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
