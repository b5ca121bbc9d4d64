/*
 * Connects ThreatsListFragment's view fields to the views in its inflated layout, wires two click
 * handlers, and undoes all of it in unbind. The constructor looks up each required view by id and
 * fails with a message naming the field if the view is missing or of the wrong type. The remove
 * button and the select-all text get debouncing listeners that call onRemoveThreats and
 * onAllItemsSelected. unbind clears the fields and listeners and may run only once.
 */
package br.com.oblavo.ui.antivirus.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ThreatsListFragment_ViewBinding implements Unbinder {
  private ThreatsListFragment target;

  /**
   * Holds the remove button so unbind can detach its listener.
   */
  private View view2131361931;

  /**
   * Holds the select-all text view for the same reason.
   */
  private View view2131363037;

  @UiThread
  public ThreatsListFragment_ViewBinding(final ThreatsListFragment target, View source) {
    this.target = target;

    View view;
    target.mRvThreats = Utils.findRequiredViewAsType(source, R.id.rv_threats, "field 'mRvThreats'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_remove_threats, "field 'mBtnRemoveThreats' and method 'onRemoveThreats'");
    target.mBtnRemoveThreats = Utils.castView(view, R.id.btn_remove_threats, "field 'mBtnRemoveThreats'", GothamButton.class);
    view2131361931 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on remove does not send
    // two clean requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveThreats();
      }
    });
    target.mThreatsDetected = Utils.findRequiredViewAsType(source, R.id.txt_threats_detected, "field 'mThreatsDetected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_threats_select_all, "field 'mTxtSelectAll' and method 'onAllItemsSelected'");
    target.mTxtSelectAll = Utils.castView(view, R.id.txt_threats_select_all, "field 'mTxtSelectAll'", GothamTextView.class);
    view2131363037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllItemsSelected();
      }
    });
    target.mThreatInfoLyt = Utils.findRequiredViewAsType(source, R.id.threat_info_lyt, "field 'mThreatInfoLyt'", LinearLayout.class);
    target.mNoThreatInfoLyt = Utils.findRequiredViewAsType(source, R.id.no_threat_lyt, "field 'mNoThreatInfoLyt'", LinearLayout.class);
    target.mIvNoThreat = Utils.findRequiredViewAsType(source, R.id.iv_no_threat, "field 'mIvNoThreat'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ThreatsListFragment target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvThreats = null;
    target.mBtnRemoveThreats = null;
    target.mThreatsDetected = null;
    target.mTxtSelectAll = null;
    target.mThreatInfoLyt = null;
    target.mNoThreatInfoLyt = null;
    target.mIvNoThreat = null;
    target.mToolbar = null;

    // Removing the listeners means the views no longer reach the fragment through their click
    // callbacks.
    view2131361931.setOnClickListener(null);
    view2131361931 = null;
    view2131363037.setOnClickListener(null);
    view2131363037 = null;
  }
}
