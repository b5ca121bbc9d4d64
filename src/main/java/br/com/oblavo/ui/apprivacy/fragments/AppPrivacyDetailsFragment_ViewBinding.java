/*
 * Binds AppPrivacyDetailsFragment's layout views to its fields and wires the uninstall button to
 * onUninstall, and unbind reverses all of it. Call unbind once per construction, since a second
 * call throws.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppPrivacyDetailsFragment_ViewBinding<T extends AppPrivacyDetailsFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the uninstall button so unbind can still remove its click listener after the fragment's
   * field is cleared.
   */
  private View view2131361954;

  @UiThread
  public AppPrivacyDetailsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout or the view has the wrong
    // type, naming the field in the message.
    target.mRvPermissionsDetails = Utils.findRequiredViewAsType(source, R.id.list_app_perm_details, "field 'mRvPermissionsDetails'", RecyclerView.class);
    target.txtViewAppPerm = Utils.findRequiredViewAsType(source, R.id.text_app_perm, "field 'txtViewAppPerm'", TextView.class);
    target.imgAppIcon = Utils.findRequiredViewAsType(source, R.id.image_app_icon, "field 'imgAppIcon'", ImageView.class);
    target.txtAppName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'txtAppName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_uninstall_app, "field 'mBtnUninstall' and method 'onUninstall'");
    target.mBtnUninstall = Utils.castView(view, R.id.button_uninstall_app, "field 'mBtnUninstall'", GothamButton.class);
    view2131361954 = view;
    // The debouncing listener drops clicks that arrive right after another one, so a double tap
    // calls onUninstall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUninstall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvPermissionsDetails = null;
    target.txtViewAppPerm = null;
    target.imgAppIcon = null;
    target.txtAppName = null;
    target.mBtnUninstall = null;

    view2131361954.setOnClickListener(null);
    view2131361954 = null;

    this.target = null;
  }
}
