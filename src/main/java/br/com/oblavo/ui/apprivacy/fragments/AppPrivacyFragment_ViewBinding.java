/*
 * Binds three views from an AppPrivacyFragment layout to the fragment's fields and clears them
 * again on unbind. The constructor looks up and casts each id in the source view, and unbind nulls
 * the same three fields so the fragment no longer holds those views.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.oblavo.ui.support.views.AppPrivacyViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class AppPrivacyFragment_ViewBinding implements Unbinder {
  private AppPrivacyFragment target;

  @UiThread
  public AppPrivacyFragment_ViewBinding(AppPrivacyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name goes into that error message.
    target.mVpApps = Utils.findRequiredViewAsType(source, R.id.vp_applications, "field 'mVpApps'", AppPrivacyViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_app_privacy_layout, "field 'mTabLayout'", TabLayout.class);
    target.mTxtAppsCount = Utils.findRequiredViewAsType(source, R.id.text_app_installed, "field 'mTxtAppsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AppPrivacyFragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpApps = null;
    target.mTabLayout = null;
    target.mTxtAppsCount = null;
  }
}
