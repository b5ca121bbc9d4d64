/*
 * Fills the six view fields of FsWhiteListDialog by resource id and clears them again in unbind.
 * It attaches no click listeners; the dialog registers itself on the add button in initView.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamEditText;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class FsWhiteListDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; null after unbind.
   */
  private FsWhiteListDialog target;

  @UiThread
  public FsWhiteListDialog_ViewBinding(FsWhiteListDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a mismatched layout fails at bind time rather than on first use.
    target.mEtdTxtUrl = Utils.findRequiredViewAsType(source, R.id.edittext_url, "field 'mEtdTxtUrl'", GothamEditText.class);
    target.mTxtAdd = Utils.findRequiredViewAsType(source, R.id.txt_action, "field 'mTxtAdd'", GothamTextView.class);
    target.mLytForm = Utils.findRequiredViewAsType(source, R.id.lyt_form, "field 'mLytForm'", LinearLayout.class);
    target.mLytStatus = Utils.findRequiredViewAsType(source, R.id.lyt_status, "field 'mLytStatus'", LinearLayout.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'mTxtStatus'", GothamTextView.class);
    target.mIvDomainAdded = Utils.findRequiredViewAsType(source, R.id.iv_domain_added, "field 'mIvDomainAdded'", ImageView.class);
  }

  @Override
  public void unbind() {
    FsWhiteListDialog target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtdTxtUrl = null;
    target.mTxtAdd = null;
    target.mLytForm = null;
    target.mLytStatus = null;
    target.mTxtStatus = null;
    target.mIvDomainAdded = null;
  }
}
