/*
 * Binds the title and value text views of a license plan holder from its inflated row and releases
 * them on unbind. Each lookup is required by id and type, so a missing or mistyped view fails
 * during binding.
 */
package br.com.oblavo.ui.licensemanager.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LicenseManagerAdapter$LicenseManagerPlan_ViewBinding implements Unbinder {
  private LicenseManagerAdapter.LicenseManagerPlan target;

  @UiThread
  public LicenseManagerAdapter$LicenseManagerPlan_ViewBinding(LicenseManagerAdapter.LicenseManagerPlan target,
      View source) {
    this.target = target;

    target.planTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_plan_title, "field 'planTxtTitle'", GothamTextView.class);
    target.planTxtValue = Utils.findRequiredViewAsType(source, R.id.txt_plan_value, "field 'planTxtValue'", GothamTextView.class);
  }

  @Override
  public void unbind() {
    LicenseManagerAdapter.LicenseManagerPlan target = this.target;
    // This check makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planTxtTitle = null;
    target.planTxtValue = null;
  }
}
