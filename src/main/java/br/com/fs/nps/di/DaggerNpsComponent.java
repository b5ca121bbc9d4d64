/*
 * Exposes the NpsService and SharedPreferences supplied by an NpsModule, which the builder
 * requires. Each call goes straight to the module through the factory's static helper, with
 * nothing cached here, so repeated calls return whatever the module produces each time. A null
 * result throws NullPointerException.
 */
package br.com.fs.nps.di;

import android.content.SharedPreferences;

import br.com.fs.nps.api.NpsService;

import dagger.internal.Preconditions;

public final class DaggerNpsComponent implements NpsComponent {
  private NpsModule npsModule;

  private DaggerNpsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.npsModule = builder.npsModule;
  }

  @Override
  public NpsService npsService() {
    return NpsModule_ProvidesNpsServiceFactory.proxyProvidesNpsService(npsModule);
  }

  @Override
  public SharedPreferences npsPrefs() {
    return NpsModule_ProvidesPreferencesFactory.proxyProvidesPreferences(npsModule);
  }

  public static final class Builder {
    private NpsModule npsModule;

    private Builder() {
    }

    /**
     * There is no default module, so build throws IllegalStateException until npsModule has been
     * called with a non-null value.
     */
    public NpsComponent build() {
      if (npsModule == null) {
        throw new IllegalStateException(NpsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNpsComponent(this);
    }

    public Builder npsModule(NpsModule npsModule) {
      this.npsModule = Preconditions.checkNotNull(npsModule);
      return this;
    }
  }
}
