/*
 * Connects a HomeFragment to the views under a given root view. The constructor looks up each
 * required view by resource id and casts it to the expected widget type. It stores the view in a
 * fragment field and attaches listeners that forward checked changes and clicks to fragment
 * methods. The eight views that carry listeners are also kept here so that unbind can detach those
 * listeners later. unbind nulls the fragment's view fields and this object's references, and
 * calling it a second time throws.
 */
package br.com.oblavo.ui.home.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.oblavo.ui.support.views.FsSwitch;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.progress.CircularProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and callbacks; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * The views that carry listeners are held here only so unbind can clear them; four of them
   * (lyt_protection, lyt_cloud, ll_safe_browsing, ll_optimizer) have no fragment field, so this
   * object is the only place that still reaches them.
   */
  private View switchSecureVpnView;

  private View switchSafeBrowsingView;

  private View scanButtonView;

  private View lytScanView;

  private View lytProtectionView;

  private View lytCloudView;

  private View llSafeBrowsingView;

  private View llOptimizerView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener, so the cast view stored in the
    // fragment is the same object that gets the listener and that unbind later clears.
    view = Utils.findRequiredView(source, R.id.switch_secure_vpn, "field 'mSwitchSecureVpn' and method 'onSecureVpnCheckedChange'");
    target.mSwitchSecureVpn = Utils.castView(view, R.id.switch_secure_vpn, "field 'mSwitchSecureVpn'", FsSwitch.class);
    switchSecureVpnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded and the button argument is dropped; a user
        // turning the switch on calls onSecureVpnCheckedChange(true), and a programmatic
        // setChecked on the switch also fires this listener.
        target.onSecureVpnCheckedChange(p1);
      }
    });
    // Views without listeners use findRequiredViewAsType, which does the lookup and the cast in
    // one call, so no reference is kept here for them.
    target.mPbCloud = Utils.findRequiredViewAsType(source, R.id.pb_cloud, "field 'mPbCloud'", CircularProgressBar.class);
    target.mPbProtected = Utils.findRequiredViewAsType(source, R.id.pb_protected, "field 'mPbProtected'", CircularProgressBar.class);
    view = Utils.findRequiredView(source, R.id.switch_safe_browsing, "field 'mSwitchSafeBrowsing' and method 'checkSafeBrowser'");
    target.mSwitchSafeBrowsing = Utils.castView(view, R.id.switch_safe_browsing, "field 'mSwitchSafeBrowsing'", FsSwitch.class);
    switchSafeBrowsingView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Safe-browsing switch changes go to checkSafeBrowser with the new state, in the same way
        // as the VPN switch above.
        target.checkSafeBrowser(p1);
      }
    });
    target.mTxtProtection = Utils.findRequiredViewAsType(source, R.id.txt_protected_info, "field 'mTxtProtection'", GothamTextView.class);
    target.mTxtCloudInfo = Utils.findRequiredViewAsType(source, R.id.txt_cloud_info, "field 'mTxtCloudInfo'", GothamTextView.class);
    target.mTxtWifiName = Utils.findRequiredViewAsType(source, R.id.txt_wifi_name, "field 'mTxtWifiName'", GothamTextView.class);
    target.mTxtWifiStatus = Utils.findRequiredViewAsType(source, R.id.txt_wifi_status, "field 'mTxtWifiStatus'", GothamTextView.class);
    target.mIvSecureVpn = Utils.findRequiredViewAsType(source, R.id.iv_secure_vpn, "field 'mIvSecureVpn'", ImageView.class);
    target.mIvSafebrowsing = Utils.findRequiredViewAsType(source, R.id.iv_safe_browsing, "field 'mIvSafebrowsing'", ImageView.class);
    target.mTxtSecureVpnTitle = Utils.findRequiredViewAsType(source, R.id.txt_wifi_title, "field 'mTxtSecureVpnTitle'", GothamTextView.class);
    target.mTxtSafeBrowsingTitle = Utils.findRequiredViewAsType(source, R.id.txt_safe_browsing_title, "field 'mTxtSafeBrowsingTitle'", GothamTextView.class);
    // The four borders are bound as plain View with no cast, so any widget type in the layout is
    // accepted for them.
    target.mBorderTop = Utils.findRequiredView(source, R.id.border_top, "field 'mBorderTop'");
    target.mBorderBottom = Utils.findRequiredView(source, R.id.border_bottom, "field 'mBorderBottom'");
    target.mBorderEnd = Utils.findRequiredView(source, R.id.border_end, "field 'mBorderEnd'");
    target.mBorderSafeBrowser = Utils.findRequiredView(source, R.id.border_safe_browser, "field 'mBorderSafeBrowser'");
    target.mIvSecureWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi_secure, "field 'mIvSecureWifi'", ImageView.class);
    target.mTxtProtectionTitle = Utils.findRequiredViewAsType(source, R.id.txt_protected_title, "field 'mTxtProtectionTitle'", GothamTextView.class);
    target.mTxtCloudTitle = Utils.findRequiredViewAsType(source, R.id.txt_cloud_title, "field 'mTxtCloudTitle'", GothamTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_threat_scan, "field 'mScanButton' and method 'scanVirus'");
    target.mScanButton = Utils.castView(view, R.id.btn_threat_scan, "field 'mScanButton'", GothamButton.class);
    scanButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, and that guard is shared by every debouncing listener. A quick double tap
    // therefore calls scanVirus once, and a tap on another debounced view in the same moment is
    // dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanVirus();
      }
    });
    target.mIvOuterRing = Utils.findRequiredViewAsType(source, R.id.iv_outer_ring, "field 'mIvOuterRing'", ImageView.class);
    target.mIvShield = Utils.findRequiredViewAsType(source, R.id.iv_mobile, "field 'mIvShield'", ImageView.class);
    // lyt_scan is both stored as a FrameLayout field and made clickable, so a tap on the scan area
    // opens the scan through openScan.
    view = Utils.findRequiredView(source, R.id.lyt_scan, "field 'mLytScan' and method 'openScan'");
    target.mLytScan = Utils.castView(view, R.id.lyt_scan, "field 'mLytScan'", FrameLayout.class);
    lytScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScan();
      }
    });
    target.mTxtScanInfo = Utils.findRequiredViewAsType(source, R.id.txt_scan_info, "field 'mTxtScanInfo'", GothamTextView.class);
    target.mIvCloudInfo = Utils.findRequiredViewAsType(source, R.id.iv_cloud_info, "field 'mIvCloudInfo'", ImageView.class);
    target.mIvOptimizer = Utils.findRequiredViewAsType(source, R.id.iv_optimizer, "field 'mIvOptimizer'", ImageView.class);
    target.mTxtOptimizerTitle = Utils.findRequiredViewAsType(source, R.id.txt_optimizer_title, "field 'mTxtOptimizerTitle'", GothamTextView.class);
    target.mTxtOptimizerOpen = Utils.findRequiredViewAsType(source, R.id.txt_optimizer_open, "field 'mTxtOptimizerOpen'", GothamTextView.class);
    // No fragment field is set for lyt_protection; it is bound only for its click handler, so the
    // layout may declare it as any View type.
    view = Utils.findRequiredView(source, R.id.lyt_protection, "method 'openVisionOfProtection'");
    lytProtectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVisionOfProtection();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_cloud, "method 'openCloudSync'");
    lytCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCloudSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe_browsing, "method 'showSafeBrowsing'");
    llSafeBrowsingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSafeBrowsing();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_optimizer, "method 'onOptimizerMenuClick'");
    llOptimizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptimizerMenuClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, so callers must call it exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any field is touched; the local copy
    // is then used for the nulling below.
    this.target = null;

    // Nulling every fragment field stops the fragment from holding the old view hierarchy once its
    // views are gone, and any later fragment code that reads these fields sees null.
    target.mSwitchSecureVpn = null;
    target.mPbCloud = null;
    target.mPbProtected = null;
    target.mSwitchSafeBrowsing = null;
    target.mTxtProtection = null;
    target.mTxtCloudInfo = null;
    target.mTxtWifiName = null;
    target.mTxtWifiStatus = null;
    target.mIvSecureVpn = null;
    target.mIvSafebrowsing = null;
    target.mTxtSecureVpnTitle = null;
    target.mTxtSafeBrowsingTitle = null;
    target.mBorderTop = null;
    target.mBorderBottom = null;
    target.mBorderEnd = null;
    target.mBorderSafeBrowser = null;
    target.mIvSecureWifi = null;
    target.mTxtProtectionTitle = null;
    target.mTxtCloudTitle = null;
    target.mScanButton = null;
    target.mIvOuterRing = null;
    target.mIvShield = null;
    target.mLytScan = null;
    target.mTxtScanInfo = null;
    target.mIvCloudInfo = null;
    target.mIvOptimizer = null;
    target.mTxtOptimizerTitle = null;
    target.mTxtOptimizerOpen = null;

    ((CompoundButton) switchSecureVpnView).setOnCheckedChangeListener(null);
    // Each listener is detached before its reference is dropped, here and in the lines that
    // follow. The anonymous listeners capture the fragment, so a view that outlived unbind would
    // otherwise keep calling into it and keep it reachable.
    switchSecureVpnView = null;
    ((CompoundButton) switchSafeBrowsingView).setOnCheckedChangeListener(null);
    switchSafeBrowsingView = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    lytScanView.setOnClickListener(null);
    lytScanView = null;
    lytProtectionView.setOnClickListener(null);
    lytProtectionView = null;
    lytCloudView.setOnClickListener(null);
    lytCloudView = null;
    llSafeBrowsingView.setOnClickListener(null);
    llSafeBrowsingView = null;
    // The last of the eight click or checked listeners is removed here, so after unbind neither
    // the fragment nor this object holds any bound view.
    llOptimizerView.setOnClickListener(null);
    llOptimizerView = null;
  }
}
