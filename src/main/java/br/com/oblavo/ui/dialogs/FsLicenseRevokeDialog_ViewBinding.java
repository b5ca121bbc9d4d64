/*
 * Connects an FsLicenseRevokeDialog to the views in its inflated layout. The constructor looks up
 * eight required views by resource id and stores them in the dialog's fields. It also attaches
 * debounced click listeners that forward positive and negative taps to onPositiveClick and
 * onNegativeClick. unbind reverses this once: it clears the fields and detaches both listeners,
 * and a second call throws IllegalStateException.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class FsLicenseRevokeDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private FsLicenseRevokeDialog target;

  /**
   * Kept only so unbind can detach the positive view's click listener.
   */
  private View view2131363009;

  /**
   * Kept only so unbind can detach the negative view's click listener.
   */
  private View view2131362994;

  @UiThread
  public FsLicenseRevokeDialog_ViewBinding(FsLicenseRevokeDialog target, View source) {
    this.target = target;

    View view;
    target.mIvMobile = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'mIvMobile'", ImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_dialog_header, "field 'mTxtTitle'", GothamTextView.class);
    target.mTxtInformation = Utils.findRequiredViewAsType(source, R.id.txt_dialog_information, "field 'mTxtInformation'", GothamTextView.class);
    // Fetched first as a plain View so one reference serves the typed field, the stored copy and
    // the listener; if the id is missing, the quoted description names the field and method in the
    // error.
    view = Utils.findRequiredView(source, R.id.txt_positive, "field 'mTxtPos' and method 'onPositiveClick'");
    target.mTxtPos = Utils.castView(view, R.id.txt_positive, "field 'mTxtPos'", GothamTextView.class);
    view2131363009 = view;
    // The anonymous listener captures the dialog, so it must be removed in unbind to release it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_negative, "field 'mTxtNeg' and method 'onNegativeClick'");
    target.mTxtNeg = Utils.castView(view, R.id.txt_negative, "field 'mTxtNeg'", GothamTextView.class);
    view2131362994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
    target.mLytRevoke = Utils.findRequiredViewAsType(source, R.id.lyt_revoke, "field 'mLytRevoke'", LinearLayout.class);
    target.mIvTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'mIvTick'", ImageView.class);
    target.mLytStatus = Utils.findRequiredViewAsType(source, R.id.lyt_status, "field 'mLytStatus'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FsLicenseRevokeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMobile = null;
    target.mTxtTitle = null;
    target.mTxtInformation = null;
    target.mTxtPos = null;
    target.mTxtNeg = null;
    target.mLytRevoke = null;
    target.mIvTick = null;
    target.mLytStatus = null;

    // Removing the listeners drops the views' references to the anonymous listeners and, through
    // them, to the dialog.
    view2131363009.setOnClickListener(null);
    view2131363009 = null;
    view2131362994.setOnClickListener(null);
    view2131362994 = null;
  }
}
