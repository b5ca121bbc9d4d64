/*
 * Binds the fragment's list and toolbar fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LicenseManagerFragment_ViewBinding implements Unbinder {
  private LicenseManagerFragment target;

  @UiThread
  public LicenseManagerFragment_ViewBinding(LicenseManagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.listAppLicenseManager = Utils.findRequiredViewAsType(source, R.id.list_license_manager, "field 'listAppLicenseManager'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LicenseManagerFragment target = this.target;
    // A second unbind fails instead of clearing silently, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listAppLicenseManager = null;
    target.toolbar = null;
  }
}
