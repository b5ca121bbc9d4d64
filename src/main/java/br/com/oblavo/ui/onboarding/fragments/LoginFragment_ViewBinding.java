/*
 * Binds LoginFragment's six view fields to child views of a given root view by resource id, and
 * clears them again on unbind. The constructor must run once the fragment's layout has been
 * inflated. unbind works only once: it drops the target first, so a second call finds it gone and
 * throws.
 */
package br.com.oblavo.ui.onboarding.fragments;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the source view. The AsType variants
    // also cast the view and fail if it is of another type. The quoted field text names the field
    // in that error.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'mIvLogo'", ImageView.class);
    // mLytTop is taken as a plain View, so no cast is done for it.
    target.mLytTop = Utils.findRequiredView(source, R.id.lyt_top_view, "field 'mLytTop'");
    target.mSliderIndicator = Utils.findRequiredViewAsType(source, R.id.layout_login_viewpager_indicator, "field 'mSliderIndicator'", LinearLayout.class);
    target.mSliderViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_login, "field 'mSliderViewPager'", ViewPager.class);
    target.mLytLoginBtns = Utils.findRequiredViewAsType(source, R.id.layout_login_btns, "field 'mLytLoginBtns'", LinearLayout.class);
    target.mLytViewPager = Utils.findRequiredViewAsType(source, R.id.layout_view_pager, "field 'mLytViewPager'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;
    target.mLytTop = null;
    target.mSliderIndicator = null;
    target.mSliderViewPager = null;
    target.mLytLoginBtns = null;
    target.mLytViewPager = null;
  }
}
