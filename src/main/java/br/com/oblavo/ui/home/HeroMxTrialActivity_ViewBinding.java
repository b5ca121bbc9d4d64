/*
 * Binds HeroMxTrialActivity's WebView field by id and clears it on unbind. The lookup throws,
 * naming the field, if the layout has no WebView with that id. A second unbind throws because
 * target is already null.
 */
package br.com.oblavo.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class HeroMxTrialActivity_ViewBinding implements Unbinder {
  private HeroMxTrialActivity target;

  @UiThread
  public HeroMxTrialActivity_ViewBinding(HeroMxTrialActivity target, View source) {
    this.target = target;

    target.mTrialWebView = Utils.findRequiredViewAsType(source, R.id.web_view_trial, "field 'mTrialWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    HeroMxTrialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrialWebView = null;
  }
}
