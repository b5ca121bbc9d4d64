/*
 * Binds the rv_applications RecyclerView of an AppPrivacyListFragment to mRvApps and sets that
 * field to null on unbind. A second unbind throws IllegalStateException because target is cleared
 * on the first call.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class AppPrivacyListFragment_ViewBinding implements Unbinder {
  private AppPrivacyListFragment target;

  @UiThread
  public AppPrivacyListFragment_ViewBinding(AppPrivacyListFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a RecyclerView.
    target.mRvApps = Utils.findRequiredViewAsType(source, R.id.rv_applications, "field 'mRvApps'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AppPrivacyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvApps = null;
  }
}
