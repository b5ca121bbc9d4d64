/*
 * Fills the five view fields of AppPrivacyAdapter.AppPrivacyViewHolder from a row view, throwing
 * if an id is missing or of the wrong type, and nulls them on unbind. It is generic over T so a
 * holder subclass can reuse it. Any override of unbind must call this one, and a second unbind
 * throws.
 */
package br.com.oblavo.ui.apprivacy.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppPrivacyAdapter$AppPrivacyViewHolder_ViewBinding<T extends AppPrivacyAdapter.AppPrivacyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppPrivacyAdapter$AppPrivacyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredView(source, R.id.lyt_app_privacy_item, "field 'mRoot'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'mTxtName'", TextView.class);
    target.mTxtPermissions = Utils.findRequiredViewAsType(source, R.id.text_app_perm, "field 'mTxtPermissions'", TextView.class);
    target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.text_app_perm_count, "field 'mTxtCount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mIcon = null;
    target.mTxtName = null;
    target.mTxtPermissions = null;
    target.mTxtCount = null;
  }
}
