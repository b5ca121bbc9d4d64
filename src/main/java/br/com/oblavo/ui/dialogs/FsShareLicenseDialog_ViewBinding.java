/*
 * Binds FsShareLicenseDialog's status text and tick icon to their fields and wires the action view
 * to onPositiveClick through a debounced listener; unbind clears the fields, detaches that
 * listener and throws if called twice.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class FsShareLicenseDialog_ViewBinding implements Unbinder {
  private FsShareLicenseDialog target;

  /**
   * The action view has no field in the dialog, so this is the only reference unbind has for
   * detaching its listener.
   */
  private View view2131362958;

  @UiThread
  public FsShareLicenseDialog_ViewBinding(FsShareLicenseDialog target, View source) {
    this.target = target;

    View view;
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'mTxtStatus'", GothamTextView.class);
    target.mIvTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'mIvTick'", ImageView.class);
    // Bound only for its click; no cast or field assignment follows, so the description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.txt_action, "method 'onPositiveClick'");
    view2131362958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
  }

  @Override
  public void unbind() {
    FsShareLicenseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtStatus = null;
    target.mIvTick = null;

    view2131362958.setOnClickListener(null);
    view2131362958 = null;
  }
}
