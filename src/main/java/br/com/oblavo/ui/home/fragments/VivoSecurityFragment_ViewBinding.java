/*
 * Connects the fragment to its inflated layout. The constructor looks up each view id in source,
 * stores the views in the fragment's fields and attaches debounced click listeners that call the
 * fragment's handler methods. It also keeps each clicked view, so unbind can detach the listeners.
 * unbind nulls every field and may run only once per binding.
 */
package br.com.oblavo.ui.home.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class VivoSecurityFragment_ViewBinding implements Unbinder {
  private VivoSecurityFragment target;

  /**
   * Kept views with click listeners; view2131362475 is the safe browser layout, view2131362449 the
   * app privacy layout, view2131361952 the scan button and view2131362300 the back icon.
   */
  private View view2131362475;

  private View view2131362449;

  private View view2131361952;

  private View view2131362300;

  @UiThread
  public VivoSecurityFragment_ViewBinding(final VivoSecurityFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type; the quoted
    // description names the field in that error.
    target.mTxtLastScanned = Utils.findRequiredViewAsType(source, R.id.txtview_feature_detail, "field 'mTxtLastScanned'", GothamTextView.class);
    target.mTxtSecureStatus = Utils.findRequiredViewAsType(source, R.id.text_feature_name, "field 'mTxtSecureStatus'", GothamTextView.class);
    target.mIvInnerRing = Utils.findRequiredViewAsType(source, R.id.iv_inner_ring, "field 'mIvInnerRing'", ImageView.class);
    target.mIvMiddleRing = Utils.findRequiredViewAsType(source, R.id.iv_middle_ring, "field 'mIvMiddleRing'", ImageView.class);
    target.mIvOuterRIng = Utils.findRequiredViewAsType(source, R.id.iv_outer_ring, "field 'mIvOuterRIng'", ImageView.class);
    target.mIvMobile = Utils.findRequiredViewAsType(source, R.id.iv_mobile, "field 'mIvMobile'", ImageView.class);
    // Looked up once and used twice, as the mLytSafeBrowser field and as the click target for
    // navigateSafeBrowser.
    view = Utils.findRequiredView(source, R.id.lyt_safe_browser, "field 'mLytSafeBrowser' and method 'navigateSafeBrowser'");
    target.mLytSafeBrowser = Utils.castView(view, R.id.lyt_safe_browser, "field 'mLytSafeBrowser'", LinearLayout.class);
    view2131362475 = view;
    // The debouncing listener makes a rapid double tap call navigateSafeBrowser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateSafeBrowser();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_app_privacy, "field 'mLytAppPrivacy' and method 'navigateAppPrivacy'");
    target.mLytAppPrivacy = Utils.castView(view, R.id.lyt_app_privacy, "field 'mLytAppPrivacy'", LinearLayout.class);
    view2131362449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateAppPrivacy();
      }
    });
    // This view is only a click target, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.button_feature_action, "method 'openVirusScannerActivity'");
    view2131361952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVirusScannerActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClicked'");
    view2131362300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VivoSecurityFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of silently
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtLastScanned = null;
    target.mTxtSecureStatus = null;
    target.mIvInnerRing = null;
    target.mIvMiddleRing = null;
    target.mIvOuterRIng = null;
    target.mIvMobile = null;
    target.mLytSafeBrowser = null;
    target.mLytAppPrivacy = null;

    // Listeners are removed before the references are dropped, so later clicks can no longer reach
    // the fragment's methods.
    view2131362475.setOnClickListener(null);
    view2131362475 = null;
    view2131362449.setOnClickListener(null);
    view2131362449 = null;
    view2131361952.setOnClickListener(null);
    view2131361952 = null;
    view2131362300.setOnClickListener(null);
    view2131362300 = null;
  }
}
