/*
 * Connects the fragment's layout to its fields. The constructor looks up each view by id in the
 * inflated root, checks its type, stores it on the fragment and attaches the share and revoke
 * click handlers. unbind undoes this by nulling every view field and removing both listeners. A
 * second unbind throws because the target has already been cleared. The fragment's view fields
 * hold views only between binding and unbind.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class LicenseManagerDetailFragment_ViewBinding implements Unbinder {
  private LicenseManagerDetailFragment target;

  /**
   * Keeps the share button view so unbind can remove its listener.
   */
  private View view2131361918;

  /**
   * Keeps the revoke button view for the same reason.
   */
  private View view2131361917;

  @UiThread
  public LicenseManagerDetailFragment_ViewBinding(final LicenseManagerDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, so a layout
    // mismatch shows up as soon as the fragment binds.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.lyt_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTxtDeatil = Utils.findRequiredViewAsType(source, R.id.txt_details, "field 'mTxtDeatil'", GothamTextView.class);
    target.mTxtDetailName = Utils.findRequiredViewAsType(source, R.id.txt_details_name, "field 'mTxtDetailName'", GothamTextView.class);
    target.mTxtWarning = Utils.findRequiredViewAsType(source, R.id.txt_license_warning, "field 'mTxtWarning'", GothamTextView.class);
    target.mTxtDetailValue = Utils.findRequiredViewAsType(source, R.id.txt_details_value, "field 'mTxtDetailValue'", GothamTextView.class);
    // The uncast view is kept in the local variable for the listener and the stored reference,
    // then cast for the fragment field.
    view = Utils.findRequiredView(source, R.id.btn_license_share, "field 'mBtnLicenseShare' and method 'shareMessage'");
    target.mBtnLicenseShare = Utils.castView(view, R.id.btn_license_share, "field 'mBtnLicenseShare'", GothamButton.class);
    view2131361918 = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // so a burst of taps does not call shareMessage repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMessage();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_item_name, "field 'mRecyclerView'", RecyclerView.class);
    target.mDeviceHeaderLayout = Utils.findRequiredViewAsType(source, R.id.device_header_layout, "field 'mDeviceHeaderLayout'", LinearLayout.class);
    target.mLytAlert = Utils.findRequiredViewAsType(source, R.id.lyt_alert, "field 'mLytAlert'", LinearLayout.class);
    target.mLytBtn = Utils.findRequiredViewAsType(source, R.id.lyt_btn, "field 'mLytBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_license_revoke, "field 'mBtnLicenseRevoke' and method 'showLicenseDialog'");
    target.mBtnLicenseRevoke = Utils.castView(view, R.id.btn_license_revoke, "field 'mBtnLicenseRevoke'", GothamButton.class);
    view2131361917 = view;
    // Same debouncing wrapper, routing revoke taps to showLicenseDialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLicenseDialog();
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.lyt_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    LicenseManagerDetailFragment target = this.target;
    // target is cleared before anything else, so a second unbind fails here instead of touching
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTxtDeatil = null;
    target.mTxtDetailName = null;
    target.mTxtWarning = null;
    target.mTxtDetailValue = null;
    target.mBtnLicenseShare = null;
    target.mRecyclerView = null;
    target.mDeviceHeaderLayout = null;
    target.mLytAlert = null;
    target.mLytBtn = null;
    target.mBtnLicenseRevoke = null;
    target.mNestedScrollView = null;

    // Removing the listeners stops the button views from holding the fragment through the
    // anonymous handlers after unbinding.
    view2131361918.setOnClickListener(null);
    view2131361918 = null;
    view2131361917.setOnClickListener(null);
    view2131361917 = null;
  }
}
