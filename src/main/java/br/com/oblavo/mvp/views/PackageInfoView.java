/*
 * Adds callbacks for the package-info result, a forced-trial signal, and redrawing the protection
 * view from an age value and a list of Protection items.
 */
package br.com.oblavo.mvp.views;

import br.com.oblavo.rest.response.fs.PackageInfoData;
import br.com.oblavo.ui.models.Protection;

import java.util.List;

public interface PackageInfoView extends AbstractView {

    void onPackageInfoSuccess(PackageInfoData packageInfo);

    void onPackageInfoFailure();

    void onForceTrial();

    void updateProtectionView(float age, List<Protection> protections);
}
