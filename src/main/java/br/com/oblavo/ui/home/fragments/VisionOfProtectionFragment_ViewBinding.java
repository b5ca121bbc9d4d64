/*
 * ButterKnife view binding for VisionOfProtectionFragment. The constructor looks up each bound
 * view by id in the inflated layout and assigns it to the matching field. findRequiredViewAsType
 * throws if a view is missing or has the wrong type. unbind clears the same six fields.
 */
package br.com.oblavo.ui.home.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class VisionOfProtectionFragment_ViewBinding implements Unbinder {
  private VisionOfProtectionFragment target;

  @UiThread
  public VisionOfProtectionFragment_ViewBinding(VisionOfProtectionFragment target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_protection, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtProtectionTitle = Utils.findRequiredViewAsType(source, R.id.txt_total_protected, "field 'mTxtProtectionTitle'", GothamTextView.class);
    target.mTxtListTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_list, "field 'mTxtListTitle'", GothamTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_protection, "field 'mProgressBar'", ProgressBar.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    VisionOfProtectionFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the fragment's references to the views.
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mTxtProtectionTitle = null;
    target.mTxtListTitle = null;
    target.mProgressBar = null;
    target.mNestedScrollView = null;
  }
}
