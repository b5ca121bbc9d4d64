/*
 * Dagger component for the virus scanner activity, its three fragments and the package-icon
 * animator nested in AntiVirusFragment. DaggerVirusScannerComponent implements it, with
 * AndroidModule building the loader.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.antivirus.fragments.AntiVirusFragment;
import br.com.oblavo.ui.antivirus.fragments.CleanSystemFragment;
import br.com.oblavo.ui.antivirus.fragments.ThreatInfoFragment;
import br.com.oblavo.ui.antivirus.fragments.ThreatsListFragment;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = AndroidModule.class)
public interface VirusScannerComponent {

  PackageInfoLoader provideAppListLoader();

  void inject(VirusScannerActivity virusScannerActivity);

  void inject(AntiVirusFragment antiVirusFragment);

  void inject(ThreatsListFragment threatsListFragment);

  void inject(ThreatInfoFragment threatInfoFragment);

  void inject(CleanSystemFragment cleanSystemFragment);

  /**
   * The animator is injected separately from AntiVirusFragment; only its loader field is filled,
   * via provideAppListLoader.
   */
  void inject(AntiVirusFragment.PackageIconAnimator packageIconAnimator);
}
