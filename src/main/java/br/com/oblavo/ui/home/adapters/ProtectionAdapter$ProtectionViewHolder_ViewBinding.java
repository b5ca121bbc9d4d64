/*
 * Wires a ProtectionViewHolder to its item layout. The constructor finds each of the seven views
 * in the source view by id and assigns it to the matching holder field, and unbind later clears
 * those same fields. Construction must come first, and unbind may run only once per binding.
 */
package br.com.oblavo.ui.home.adapters;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class ProtectionAdapter$ProtectionViewHolder_ViewBinding implements Unbinder {
  private ProtectionAdapter.ProtectionViewHolder target;

  @UiThread
  public ProtectionAdapter$ProtectionViewHolder_ViewBinding(ProtectionAdapter.ProtectionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.lyt_item, "field 'mFrameLayout'", FrameLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_protection, "field 'mIcon'", ImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_protection_title, "field 'mTxtTitle'", GothamTextView.class);
    target.mTxtDesc = Utils.findRequiredViewAsType(source, R.id.txt_protection_desc, "field 'mTxtDesc'", GothamTextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mTxtHeader = Utils.findRequiredViewAsType(source, R.id.txt_header, "field 'mTxtHeader'", GothamTextView.class);
    target.mIvPlus = Utils.findRequiredViewAsType(source, R.id.iv_protection_plus, "field 'mIvPlus'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProtectionAdapter.ProtectionViewHolder target = this.target;
    // A second unbind fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mIcon = null;
    target.mTxtTitle = null;
    target.mTxtDesc = null;
    target.mCardView = null;
    target.mTxtHeader = null;
    target.mIvPlus = null;
  }
}
