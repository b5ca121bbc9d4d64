/*
 * Connects LicenseManagerShareFragment to its layout: it finds each view by id, stores it in the
 * fragment's field, and attaches click listeners and text watchers that call the fragment's
 * handlers. The views that carry listeners are also kept here, so unbind can detach each listener
 * and drop every reference. The constructor must run on the inflated layout before the fragment
 * uses its views, and unbind can succeed only once.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.oblavo.ui.support.views.FsRadioButton;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class LicenseManagerShareFragment_ViewBinding implements Unbinder {
  /**
   * Set to null at the end of unbind, and a null target marks the bindings as already cleared.
   */
  private LicenseManagerShareFragment target;

  private View rbSmsView;

  private View rbEmailView;

  private View smsEditView;

  private TextWatcher smsTextWatcher;

  private View emailEditView;

  private TextWatcher emailTextWatcher;

  private View shareButtonView;

  @UiThread
  public LicenseManagerShareFragment_ViewBinding(LicenseManagerShareFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // and castView fails when the view has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.lyt_toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rb_sms, "field 'mRbSms' and method 'enableSmsField'");
    target.mRbSms = Utils.castView(view, R.id.rb_sms, "field 'mRbSms'", FsRadioButton.class);
    rbSmsView = view;
    // Clicks on the radio options and the share button go through debouncing listeners, so rapid
    // repeated taps do not fire the handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableSmsField();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_email, "field 'mRbEmail' and method 'enableEmailField'");
    target.mRbEmail = Utils.castView(view, R.id.rb_email, "field 'mRbEmail'", FsRadioButton.class);
    rbEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableEmailField();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_sms, "field 'mEdtTxtSms', method 'afterEditTextChanged', method 'checkSms', and method 'beforeEditTextChanged'");
    target.mEdtTxtSms = Utils.castView(view, R.id.et_sms, "field 'mEdtTxtSms'", GothamEditText.class);
    smsEditView = view;
    // One watcher serves three fragment methods. beforeTextChanged stores the old length, then
    // onTextChanged runs the separator formatting before checkSms, so checkSms sees the formatted
    // text.
    smsTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterEditTextChanged(p0, p1, p2, p3);
        target.checkSms();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.beforeEditTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(smsTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_email, "field 'mEdtTxtEmail' and method 'checkEmail'");
    target.mEdtTxtEmail = Utils.castView(view, R.id.et_email, "field 'mEdtTxtEmail'", GothamEditText.class);
    emailEditView = view;
    // The email watcher only validates, calling checkEmail on every text change.
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkEmail();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_license_share, "field 'mBtnLicenseShare' and method 'shareLicense'");
    target.mBtnLicenseShare = Utils.castView(view, R.id.btn_license_share, "field 'mBtnLicenseShare'", GothamButton.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLicense();
      }
    });
  }

  @Override
  public void unbind() {
    LicenseManagerShareFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRbSms = null;
    target.mRbEmail = null;
    target.mEdtTxtSms = null;
    target.mEdtTxtEmail = null;
    target.mBtnLicenseShare = null;

    // Listeners are removed before their views are dropped, so those views no longer call into the
    // fragment.
    rbSmsView.setOnClickListener(null);
    rbSmsView = null;
    rbEmailView.setOnClickListener(null);
    rbEmailView = null;
    ((TextView) smsEditView).removeTextChangedListener(smsTextWatcher);
    smsTextWatcher = null;
    smsEditView = null;
    ((TextView) emailEditView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailEditView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    this.target = null;
  }
}
