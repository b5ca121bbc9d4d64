/*
 * Looks up the five views of CleanSystemFragment's layout by id and assigns them to the fragment's
 * fields. unbind clears the same fields and can run only once per binding.
 */
package br.com.oblavo.ui.antivirus.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.progress.CircularProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class CleanSystemFragment_ViewBinding implements Unbinder {
  private CleanSystemFragment target;

  @UiThread
  public CleanSystemFragment_ViewBinding(CleanSystemFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type; the quoted field
    // name appears in the error message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mTxtThreatsRemoved = Utils.findRequiredViewAsType(source, R.id.txt_threats_removed, "field 'mTxtThreatsRemoved'", GothamTextView.class);
    target.mTxtScanStatus = Utils.findRequiredViewAsType(source, R.id.txt_clean_status, "field 'mTxtScanStatus'", GothamTextView.class);
    target.mIvTrash = Utils.findRequiredViewAsType(source, R.id.iv_trash, "field 'mIvTrash'", ImageView.class);
    target.mIvTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'mIvTick'", ImageView.class);
  }

  @Override
  public void unbind() {
    CleanSystemFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once they are torn down.
    target.mProgressBar = null;
    target.mTxtThreatsRemoved = null;
    target.mTxtScanStatus = null;
    target.mIvTrash = null;
    target.mIvTick = null;
  }
}
