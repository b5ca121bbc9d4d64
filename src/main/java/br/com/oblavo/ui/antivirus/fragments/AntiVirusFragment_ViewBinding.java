/*
 * Binds AntiVirusFragment's view fields to views found by id in the given layout and connects the
 * cancel button to onCancel; unbind undoes both. Each required lookup throws when the id is
 * missing or the view has the wrong type, and the error message names the field. A second unbind
 * throws.
 */
package br.com.oblavo.ui.antivirus.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @see AntiVirusFragment
 */
@SuppressWarnings({"unchecked", "NullableProblems"})
public final class AntiVirusFragment_ViewBinding implements Unbinder {
  private AntiVirusFragment target;

  // The cancel button is kept so unbind can remove its click listener.
  private View cancelScanningView;

  @UiThread
  public AntiVirusFragment_ViewBinding(final AntiVirusFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title,
        "field 'mTitle'", GothamTextView.class);
    target.mLytScan = Utils.findRequiredView(source, R.id.lyt_scan,
        "field 'mLytScan'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel_scanning,
        "field 'mCancelScanning' and method 'onCancel'");
    target.mCancelScanning = Utils.castView(view, R.id.btn_cancel_scanning,
        "field 'mCancelScanning'", Button.class);
    cancelScanningView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls onCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mScanningStaus = Utils.findRequiredViewAsType(source, R.id.tv_scanning_status,
        "field 'mScanningStaus'", TextView.class);
    target.mThreatCount = Utils.findRequiredViewAsType(source, R.id.tv_threats_count,
        "field 'mThreatCount'", TextView.class);
    target.mIvPkg = Utils.findRequiredViewAsType(source, R.id.iv_scanned_app_icon,
        "field 'mIvPkg'", ImageView.class);
    target.mIvAnimInnerCircle = Utils.findRequiredViewAsType(source, R.id.iv_scan_circle,
        "field 'mIvAnimInnerCircle'", ImageView.class);
    target.mIvAnimInner = Utils.findRequiredViewAsType(source, R.id.iv_scan_circle_inner_ring,
        "field 'mIvAnimInner'", ImageView.class);
    target.mIvAnimMiddle = Utils.findRequiredViewAsType(source, R.id.iv_scan_circle_middle_ring,
        "field 'mIvAnimMiddle'", ImageView.class);
    target.mIvAnimOuter = Utils.findRequiredViewAsType(source, R.id.iv_scan_circle_outer_ring,
        "field 'mIvAnimOuter'", ImageView.class);
    target.mIvRadar = Utils.findRequiredViewAsType(source, R.id.iv_scan_radar_sweep,
        "field 'mIvRadar'", ImageView.class);
  }

  @Override
  public void unbind() {
    AntiVirusFragment target = this.target;
    // A null target means the bindings were already cleared, so a second call fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are set to null so the fragment holds no views after unbinding.
    target.mTitle = null;
    target.mLytScan = null;
    target.mCancelScanning = null;
    target.mScanningStaus = null;
    target.mThreatCount = null;
    target.mIvPkg = null;
    target.mIvAnimInnerCircle = null;
    target.mIvAnimInner = null;
    target.mIvAnimMiddle = null;
    target.mIvAnimOuter = null;
    target.mIvRadar = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    cancelScanningView.setOnClickListener(null);
    cancelScanningView = null;
  }
}
