/*
 * Looks up ThreatInfoFragment's six views by id and assigns them to the fragment's fields. The
 * remove button is also wired so that a click calls removeThreat. The binding keeps a reference to
 * that button so unbind can detach the click listener as well as null every field. unbind can run
 * only once.
 */
package br.com.oblavo.ui.antivirus.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ThreatInfoFragment_ViewBinding implements Unbinder {
  private ThreatInfoFragment target;

  private View btnRemoveThreatView;

  @UiThread
  public ThreatInfoFragment_ViewBinding(final ThreatInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_threat_info, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvSuspicion = Utils.findRequiredViewAsType(source, R.id.iv_suspicion, "field 'mIvSuspicion'", ImageView.class);
    target.mLytSuspicion = Utils.findRequiredViewAsType(source, R.id.lyt_suspicion_info, "field 'mLytSuspicion'", LinearLayout.class);
    target.mTxtSuspicion = Utils.findRequiredViewAsType(source, R.id.txt_suspicion, "field 'mTxtSuspicion'", GothamTextView.class);
    // The view is found first and cast separately so the same instance can serve as both the field
    // and the click target.
    view = Utils.findRequiredView(source, R.id.btn_remove_threat, "field 'mBtnRemove' and method 'removeThreat'");
    target.mBtnRemove = Utils.castView(view, R.id.btn_remove_threat, "field 'mBtnRemove'", GothamButton.class);
    // Kept so unbind can still reach the button after the fragment's field is nulled.
    btnRemoveThreatView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap starts one removal.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeThreat();
      }
    });
  }

  @Override
  public void unbind() {
    ThreatInfoFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mIvSuspicion = null;
    target.mLytSuspicion = null;
    target.mTxtSuspicion = null;
    target.mBtnRemove = null;

    // Removing the listener stops a late click from calling removeThreat on a fragment whose views
    // are gone.
    btnRemoveThreatView.setOnClickListener(null);
    btnRemoveThreatView = null;
  }
}
