/*
 * Looks up the title, information text and divider views of a ThreatInfoAdapter row by id and
 * assigns them to the holder. A missing view or one of the wrong type throws. unbind sets the
 * three fields to null so the holder stops referring to the row's views.
 */
package br.com.oblavo.ui.antivirus.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ThreatInfoAdapter$ThreatInfoViewHolder_ViewBinding<T extends ThreatInfoAdapter.ThreatInfoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ThreatInfoAdapter$ThreatInfoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTxtInfo = Utils.findRequiredViewAsType(source, R.id.txt_threat_information, "field 'mTxtInfo'", GothamTextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_threat_info_title, "field 'mTxtTitle'", GothamTextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.threat_info_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtInfo = null;
    target.mTxtTitle = null;
    target.mDivider = null;

    this.target = null;
  }
}
