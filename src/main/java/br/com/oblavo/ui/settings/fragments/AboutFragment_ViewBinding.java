/*
 * Binds AboutFragment's view fields to views found by id in the inflated layout and clears them
 * again on unbind. The constructor is meant for the UI thread, and each binding can be unbound
 * once.
 */
package br.com.oblavo.ui.settings.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AboutFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife throws, naming the field from the description string,
    // if the id is missing or the view has another type. Layout ids and field types must therefore
    // stay in step.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mTxtToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_title_prim, "field 'mTxtToolBar'", GothamTextView.class);
    target.mTxtOsVersion = Utils.findRequiredViewAsType(source, R.id.txt_os_version, "field 'mTxtOsVersion'", GothamTextView.class);
    target.mTxtDeviceSecure = Utils.findRequiredViewAsType(source, R.id.txt_device_secure, "field 'mTxtDeviceSecure'", GothamTextView.class);
    target.mTxtAppVersion = Utils.findRequiredViewAsType(source, R.id.txt_build_version, "field 'mTxtAppVersion'", GothamTextView.class);
    target.osSecurityRoot = Utils.findRequiredView(source, R.id.os_security_root, "field 'osSecurityRoot'");
    target.osSecurityDivider = Utils.findRequiredView(source, R.id.os_security_divider, "field 'osSecurityDivider'");
    target.deviceModel = Utils.findRequiredViewAsType(source, R.id.deviceModel, "field 'deviceModel'", GothamTextView.class);
    target.deviceModelContainer = Utils.findRequiredViewAsType(source, R.id.deviceModelContainer, "field 'deviceModelContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the fragment's references to the destroyed view hierarchy.
    target.mToolBar = null;
    target.mTxtToolBar = null;
    target.mTxtOsVersion = null;
    target.mTxtDeviceSecure = null;
    target.mTxtAppVersion = null;
    target.osSecurityRoot = null;
    target.osSecurityDivider = null;
    target.deviceModel = null;
    target.deviceModelContainer = null;

    this.target = null;
  }
}
