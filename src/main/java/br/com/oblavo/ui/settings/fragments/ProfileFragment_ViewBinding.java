/*
 * Connects a ProfileFragment to its layout and later disconnects it. The constructor looks up each
 * required view in source and stores it on the target's fields. It also wires four user actions: a
 * debounced click on the toolbar action calls onSaveProfile, and a debounced click on the profile
 * picture layout calls openDialog. Text changes in the user and device name fields call
 * onUserNameEntered and onDeviceNameEntered. The views carrying listeners are also kept in private
 * fields, so unbind can detach exactly those listeners before clearing everything.
 */
package br.com.oblavo.ui.settings.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * The view fields keep their own reference to each view that got a listener; unbind needs them
   * because it nulls the target's fields before removing listeners.
   */
  private View view2131362855;

  private View view2131362056;

  /**
   * The watcher instance is kept so removeTextChangedListener receives the same object that was
   * added.
   */
  private TextWatcher view2131362056TextWatcher;

  private View view2131362055;

  private TextWatcher view2131362055TextWatcher;

  private View view2131362469;

  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'mToolBar'", Toolbar.class);
    // The toolbar action view is both the saveProfile field and the click source, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.toolbar_action, "field 'saveProfile' and method 'onSaveProfile'");
    target.saveProfile = Utils.castView(view, R.id.toolbar_action, "field 'saveProfile'", GothamTextView.class);
    view2131362855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveProfile();
      }
    });
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_prim, "field 'mToolBarTitle'", GothamTextView.class);
    target.mTxtLytName = Utils.findRequiredViewAsType(source, R.id.txtLayout_user_name, "field 'mTxtLytName'", TextInputLayout.class);
    target.mTxtLytDevice = Utils.findRequiredViewAsType(source, R.id.txtLayout_device_name, "field 'mTxtLytDevice'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edittxt_user_name, "field 'mUserName' and method 'onUserNameEntered'");
    target.mUserName = Utils.castView(view, R.id.edittxt_user_name, "field 'mUserName'", EditText.class);
    view2131362056 = view;
    // Only onTextChanged forwards anything, and it passes the whole current text rather than the
    // changed range, so onUserNameEntered sees the full value after every edit.
    view2131362056TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUserNameEntered(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362056TextWatcher);
    view = Utils.findRequiredView(source, R.id.edittxt_device_name, "field 'mDeviceName' and method 'onDeviceNameEntered'");
    target.mDeviceName = Utils.castView(view, R.id.edittxt_device_name, "field 'mDeviceName'", EditText.class);
    view2131362055 = view;
    view2131362055TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDeviceNameEntered(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362055TextWatcher);
    target.mIvProfilePic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'mIvProfilePic'", ImageView.class);
    target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lyt_profile_pic, "field 'mLytProfilePic' and method 'openDialog'");
    target.mLytProfilePic = Utils.castView(view, R.id.lyt_profile_pic, "field 'mLytProfilePic'", RelativeLayout.class);
    view2131362469 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialog();
      }
    });
  }

  /**
   * Subclass bindings that override unbind must call this one; a second call throws because target
   * is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.saveProfile = null;
    target.mToolBarTitle = null;
    target.mTxtLytName = null;
    target.mTxtLytDevice = null;
    target.mUserName = null;
    target.mDeviceName = null;
    target.mIvProfilePic = null;
    target.mIvBtn = null;
    target.mLytProfilePic = null;

    // Listeners are removed through the stored views, not the target fields, which were nulled
    // above.
    view2131362855.setOnClickListener(null);
    view2131362855 = null;
    ((TextView) view2131362056).removeTextChangedListener(view2131362056TextWatcher);
    view2131362056TextWatcher = null;
    view2131362056 = null;
    ((TextView) view2131362055).removeTextChangedListener(view2131362055TextWatcher);
    view2131362055TextWatcher = null;
    view2131362055 = null;
    view2131362469.setOnClickListener(null);
    view2131362469 = null;

    // Clearing target last is what makes the null check at the top reject a repeated unbind.
    this.target = null;
  }
}
