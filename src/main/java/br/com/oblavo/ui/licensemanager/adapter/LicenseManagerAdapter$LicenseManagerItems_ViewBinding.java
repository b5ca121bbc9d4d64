/*
 * Binds the four views of a license item holder (title and value text, item image and indicator
 * image) from its inflated row, and nulls them on unbind. The constructor finds each view by id
 * and checks its type, so a layout missing one of these ids or using another widget class fails at
 * once instead of leaving a null field.
 */
package br.com.oblavo.ui.licensemanager.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LicenseManagerAdapter$LicenseManagerItems_ViewBinding implements Unbinder {
  private LicenseManagerAdapter.LicenseManagerItems target;

  @UiThread
  public LicenseManagerAdapter$LicenseManagerItems_ViewBinding(LicenseManagerAdapter.LicenseManagerItems target,
      View source) {
    this.target = target;

    target.licenseItemTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_license_title, "field 'licenseItemTxtTitle'", GothamTextView.class);
    target.licenseItemTxtValue = Utils.findRequiredViewAsType(source, R.id.txt_license_value, "field 'licenseItemTxtValue'", GothamTextView.class);
    // Both images are bound as plain ImageView, so the holder can set image resources and color
    // filters on them.
    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_license_item, "field 'ivItem'", ImageView.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    LicenseManagerAdapter.LicenseManagerItems target = this.target;
    // Clearing is allowed once: after the first unbind the target is null and any later call
    // throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licenseItemTxtTitle = null;
    target.licenseItemTxtValue = null;
    target.ivItem = null;
    target.ivIndicator = null;
  }
}
