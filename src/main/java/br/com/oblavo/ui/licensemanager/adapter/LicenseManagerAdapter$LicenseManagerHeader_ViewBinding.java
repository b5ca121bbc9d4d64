/*
 * Binds the title and value text views of a license list header holder from its inflated row, and
 * clears them on unbind. The constructor finds each required view by id and type and stores it in
 * the holder's fields. Unbinding is allowed once only.
 */
package br.com.oblavo.ui.licensemanager.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LicenseManagerAdapter$LicenseManagerHeader_ViewBinding implements Unbinder {
  private LicenseManagerAdapter.LicenseManagerHeader target;

  @UiThread
  public LicenseManagerAdapter$LicenseManagerHeader_ViewBinding(LicenseManagerAdapter.LicenseManagerHeader target,
      View source) {
    this.target = target;

    target.txtHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txt_heading_title, "field 'txtHeaderTitle'", GothamTextView.class);
    target.txtHeaderValue = Utils.findRequiredViewAsType(source, R.id.txt_heading_value, "field 'txtHeaderValue'", GothamTextView.class);
  }

  @Override
  public void unbind() {
    LicenseManagerAdapter.LicenseManagerHeader target = this.target;
    // A second unbind finds the target already null and throws, so the holder's fields are cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeaderTitle = null;
    target.txtHeaderValue = null;
  }
}
