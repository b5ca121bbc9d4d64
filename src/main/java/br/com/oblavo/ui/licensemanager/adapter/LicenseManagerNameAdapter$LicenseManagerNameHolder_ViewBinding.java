/*
 * Binds the license name label and radio button of a license name holder from its inflated row,
 * and clears both on unbind. Each lookup needs the id to exist with the expected widget class, and
 * unbind may run only once because a second call finds the target already null and throws.
 */
package br.com.oblavo.ui.licensemanager.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.oblavo.ui.support.views.FsRadioButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LicenseManagerNameAdapter$LicenseManagerNameHolder_ViewBinding implements Unbinder {
  private LicenseManagerNameAdapter.LicenseManagerNameHolder target;

  @UiThread
  public LicenseManagerNameAdapter$LicenseManagerNameHolder_ViewBinding(
      LicenseManagerNameAdapter.LicenseManagerNameHolder target, View source) {
    this.target = target;

    target.mTxtMyLicense = Utils.findRequiredViewAsType(source, R.id.txt_license_name, "field 'mTxtMyLicense'", GothamTextView.class);
    // The radio button is bound as FsRadioButton; the adapter reads it as a plain RadioButton.
    target.mRbLicense = Utils.findRequiredViewAsType(source, R.id.rb_license, "field 'mRbLicense'", FsRadioButton.class);
  }

  @Override
  public void unbind() {
    LicenseManagerNameAdapter.LicenseManagerNameHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtMyLicense = null;
    target.mRbLicense = null;
  }
}
