/*
 * Binds AppPrivacyActivity's toolBar to the toolbar_title_prim view with ButterKnife, throwing if
 * the view is missing or of another type. It nulls the field again on unbind, which may run only
 * once.
 */
package br.com.oblavo.ui.apprivacy.activities;

import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class AppPrivacyActivity_ViewBinding implements Unbinder {
  private AppPrivacyActivity target;

  @UiThread
  public AppPrivacyActivity_ViewBinding(AppPrivacyActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_title_prim, "field 'toolBar'", GothamTextView.class);
  }

  @Override
  public void unbind() {
    AppPrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
  }
}
