/*
 * Binds and releases one text view on an AccountKitPhoneNoSent instance: the constructor looks up
 * the required view by id in source and assigns it to txtOtpTitle, failing if it is missing or of
 * another type. unbind clears that field and the target reference, so a second unbind throws
 * IllegalStateException.
 */
package br.com.oblavo.ui.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import br.com.oblavo.R;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountKitPhoneNoSent_ViewBinding<T extends AccountKitPhoneNoSent> implements Unbinder {
  protected T target;

  @UiThread
  public AccountKitPhoneNoSent_ViewBinding(T target, View source) {
    this.target = target;

    target.txtOtpTitle = Utils.findRequiredViewAsType(source, R.id.txt_otp_title, "field 'txtOtpTitle'", GothamTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtOtpTitle = null;

    this.target = null;
  }
}
