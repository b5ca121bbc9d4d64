/*
 * Finds the check box, the threat and suspicion icons, the path and size texts and the row layout
 * of a ThreatsAdapter row by id and type, and stores them in the holder. A missing view or a wrong
 * type throws. ButterKnife.bind in the holder's constructor runs this binding, and unbind sets
 * every field to null so the row's views are no longer referenced.
 */
package br.com.oblavo.ui.antivirus.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ThreatsAdapter$ThreatsViewHolder_ViewBinding<T extends ThreatsAdapter.ThreatsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ThreatsAdapter$ThreatsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTxtPath = Utils.findRequiredViewAsType(source, R.id.txt_path, "field 'mTxtPath'", GothamTextView.class);
    target.mTxtSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'mTxtSize'", GothamTextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.cb_threat, "field 'mCheckbox'", CheckBox.class);
    target.mIvThreat = Utils.findRequiredViewAsType(source, R.id.iv_threat, "field 'mIvThreat'", ImageView.class);
    target.mIvSuspicion = Utils.findRequiredViewAsType(source, R.id.iv_suspicion, "field 'mIvSuspicion'", ImageView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.lyt_info, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Binding can be released only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtPath = null;
    target.mTxtSize = null;
    target.mCheckbox = null;
    target.mIvThreat = null;
    target.mIvSuspicion = null;
    target.mRoot = null;

    this.target = null;
  }
}
