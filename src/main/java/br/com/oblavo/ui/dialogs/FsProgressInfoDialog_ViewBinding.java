/*
 * Binds the info dialog's message text and progress wheel by resource id, failing if either is
 * missing or of the wrong type; unbind clears both fields and may run only once.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.progress.ProgressWheel;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class FsProgressInfoDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog whose fields were filled, until unbind clears it.
   */
  private FsProgressInfoDialog target;

  @UiThread
  public FsProgressInfoDialog_ViewBinding(FsProgressInfoDialog target, View source) {
    this.target = target;

    target.mTxtDialogInfo = Utils.findRequiredViewAsType(source, R.id.txt_loader_dialog_info, "field 'mTxtDialogInfo'", GothamTextView.class);
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    FsProgressInfoDialog target = this.target;
    // target is nulled before the fields are cleared, so a repeated call throws here instead of
    // writing into a released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtDialogInfo = null;
    target.mProgressWheel = null;
  }
}
