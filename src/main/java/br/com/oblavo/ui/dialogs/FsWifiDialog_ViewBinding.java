/*
 * Fills FsWifiDialog's four view fields from a root view and later clears them. If an id is
 * missing or the view has another type, the lookup throws an exception naming the field, so the
 * layout and the field types must stay in step.
 */
package br.com.oblavo.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class FsWifiDialog_ViewBinding implements Unbinder {
  private FsWifiDialog target;

  @UiThread
  public FsWifiDialog_ViewBinding(FsWifiDialog target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTxtTitle'", GothamTextView.class);
    target.mTxtSubTitle = Utils.findRequiredViewAsType(source, R.id.dialog_sub_title, "field 'mTxtSubTitle'", GothamTextView.class);
    target.mTxtInfo = Utils.findRequiredViewAsType(source, R.id.dialog_info, "field 'mTxtInfo'", GothamTextView.class);
    target.mIvWifi = Utils.findRequiredViewAsType(source, R.id.iv_dialog, "field 'mIvWifi'", ImageView.class);
  }

  @Override
  public void unbind() {
    FsWifiDialog target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtSubTitle = null;
    target.mTxtInfo = null;
    target.mIvWifi = null;
  }
}
