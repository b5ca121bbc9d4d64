/*
 * Looks up each view bound in the fragment by id inside the given root view, checks its type and
 * assigns it to the matching fragment field. It also attaches a debounced click listener to the
 * manage button that calls onButtonClick. unbind undoes this by clearing the fields, removing the
 * listener and dropping the target, and a second unbind throws IllegalStateException.
 */
package br.com.oblavo.ui.cloudstorage.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.progress.CircularProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudStorageFragment_ViewBinding<T extends CloudStorageFragment> implements Unbinder {
  protected T target;

  private View mBtnManageCloudView;

  @UiThread
  public CloudStorageFragment_ViewBinding(
      final T target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted text names the
    // field in that error.
    target.mTxtStorageUsed = Utils.findRequiredViewAsType(
        source, R.id.txtview_feature_detail, "field 'mTxtStorageUsed'", GothamTextView.class);
    target.mTxtStoragePercentage = Utils.findRequiredViewAsType(
        source, R.id.txt_cloud_storage_percent, "field 'mTxtStoragePercentage'",
        GothamTextView.class);
    target.mTxtFeatureTitle = Utils.findRequiredViewAsType(
        source, R.id.text_feature_name, "field 'mTxtFeatureTitle'", GothamTextView.class);
    View view;
    // The button is looked up once, so the same view serves as the field, carries the click
    // listener and is kept in mBtnManageCloudView for unbind.
    view = Utils.findRequiredView(source, R.id.button_feature_action,
        "field 'mBtnManageCloud' and method 'onButtonClick'");
    target.mBtnManageCloud = Utils.castView(view,
        R.id.button_feature_action, "field 'mBtnManageCloud'", GothamButton.class);
    mBtnManageCloudView = view;
    // The debouncing listener collapses rapid repeated taps, so onButtonClick does not run twice
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    // No type is passed because the field is a plain View, so no cast is needed.
    target.mSepLine = Utils.findRequiredView(source, R.id.view_seperator_line_app_details, "field 'mSepLine'");
    target.mProgressBar = Utils.findRequiredViewAsType(
        source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtStorageUsed = null;
    target.mTxtStoragePercentage = null;
    target.mTxtFeatureTitle = null;
    target.mBtnManageCloud = null;
    target.mSepLine = null;
    target.mProgressBar = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbinding.
    mBtnManageCloudView.setOnClickListener(null);
    mBtnManageCloudView = null;

    this.target = null;
  }
}
