/*
 * Binds a PromptFragment, or a subclass through the type parameter, to its layout. It looks up the
 * header, submit button, two input layouts and two edit texts. It wires a debounced click to
 * submitDetails and text watchers that pass each edit of the user and device fields to
 * onUserDetailsEntered and onDeviceDetailsEntered. The views and watchers are kept so unbind can
 * remove exactly the listeners it added. Subclasses that override unbind must call it, and a
 * second call throws.
 */
package br.com.oblavo.ui.onboarding.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.oblavo.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PromptFragment_ViewBinding<T extends PromptFragment> implements Unbinder {
  protected T target;

  private View submitButtonView;

  private View userInputView;

  /**
   * The same watcher instance must be passed to removeTextChangedListener, so it is held until
   * unbind.
   */
  private TextWatcher userInputTextWatcher;

  private View deviceInputView;

  private TextWatcher deviceInputTextWatcher;

  @UiThread
  public PromptFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTxtViewHeader = Utils.findRequiredViewAsType(source, R.id.txtview_user_detail, "field 'mTxtViewHeader'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit_detail, "field 'mBtnSubmit' and method 'submitDetails'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit_detail, "field 'mBtnSubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitDetails();
      }
    });
    target.mTxtUserLayout = Utils.findRequiredViewAsType(source, R.id.txtLayout_user_detail, "field 'mTxtUserLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edittext_user_detail, "field 'mEditTxtUserInput' and method 'onUserDetailsEntered'");
    target.mEditTxtUserInput = Utils.castView(view, R.id.edittext_user_detail, "field 'mEditTxtUserInput'", EditText.class);
    userInputView = view;
    // Only onTextChanged forwards, passing the field's full current text, which is what the
    // fragment's length check needs; the other two callbacks do nothing.
    userInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUserDetailsEntered(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(userInputTextWatcher);
    // The device views are bound in the same way even when the user prompt hides them, so both
    // fields are always non-null after binding.
    target.mTxtDeviceLayout = Utils.findRequiredViewAsType(source, R.id.txtLayout_device_detail, "field 'mTxtDeviceLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edittext_device_detail, "field 'mEditTxtDeviceInput' and method 'onDeviceDetailsEntered'");
    target.mEditTxtDeviceInput = Utils.castView(view, R.id.edittext_device_detail, "field 'mEditTxtDeviceInput'", EditText.class);
    deviceInputView = view;
    deviceInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDeviceDetailsEntered(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(deviceInputTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtViewHeader = null;
    target.mBtnSubmit = null;
    target.mTxtUserLayout = null;
    target.mEditTxtUserInput = null;
    target.mTxtDeviceLayout = null;
    target.mEditTxtDeviceInput = null;

    // Removing the click listener drops the anonymous handler's reference to the fragment.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    ((TextView) userInputView).removeTextChangedListener(userInputTextWatcher);
    // The watcher reference is dropped only after the removal above, since
    // removeTextChangedListener needs that exact instance.
    userInputTextWatcher = null;
    userInputView = null;
    ((TextView) deviceInputView).removeTextChangedListener(deviceInputTextWatcher);
    deviceInputTextWatcher = null;
    deviceInputView = null;
    this.target = null;
  }
}
