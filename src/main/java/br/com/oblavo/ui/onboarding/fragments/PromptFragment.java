/*
 * Shows one of two onboarding name prompts, chosen by an int passed through getInstance's
 * arguments. USER asks for a user name, prefilled from preferences, and DEVICE asks for a device
 * name, with the device model appended to the field. onCreate reads the type and injects
 * preferences, analytics and the API cache only when the host is OnBoardingActivity. onViewCreated
 * binds views and then configures them, and initViews uses those injected fields. Text-change
 * callbacks enable submit only once the trimmed input is longer than three characters, and
 * submitDetails saves the value, logs analytics and notifies the host through
 * OnUserDetailsSubmitListener.
 */
package br.com.oblavo.ui.onboarding.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.constants.Constants;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.BuildConfig;
import br.com.oblavo.R;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import javax.inject.Inject;

/**
 * A fragment to contain view for accepting details from user.
 */

public class PromptFragment extends AbstractFragment {

  private static final String TAG = "PromptFragment";
  private static final String ANALYTICS_CATEGORY = "login ui";
  private static final String ANALYTICS_ACTION = "button pressed";
  private static final String ANALYTICS_LABEL_CONFIRM = "confirm";
  private static final String ANALYTICS_SCREEN_USER_NAME = "login user name";
  private static final String ANALYTICS_SCREEN_DEVICE_NAME = "login device name";
  /**
   * Holds USER, DEVICE or 0 when the argument is absent; with 0 or any other value, initViews
   * configures nothing and submitDetails only forwards the type to the host.
   */
  private int mPromptType;

  @Inject
  AppPref mPref;
  @Inject
  AppAnalytics appAnalytics;
  @Inject
  ApiCache apiCache;

  @BindView(R.id.txtview_user_detail) TextView mTxtViewHeader;
  @BindView(R.id.btn_submit_detail) Button mBtnSubmit;
  @BindView(R.id.txtLayout_user_detail) TextInputLayout mTxtUserLayout;
  @BindView(R.id.edittext_user_detail) EditText mEditTxtUserInput;
  @BindView(R.id.txtLayout_device_detail) TextInputLayout mTxtDeviceLayout;
  @BindView(R.id.edittext_device_detail) EditText mEditTxtDeviceInput;

  /**
   * These values are what getInstance stores and what initViews and submitDetails compare against.
   */
  public static final int USER = 1;
  public static final int DEVICE = 2;

  /**
   * Static function to return instance of the fragment.
   * @param promptType defines what type of info should be accepted from user.
   * @return instance of PromptFragment which contains desired views.
   */
  public static PromptFragment getInstance(int promptType) {
    Bundle prompt = new Bundle();
    // The key must match the one read in onCreate, or the type falls back to 0.
    prompt.putInt("fragment_type", promptType);

    PromptFragment future = new PromptFragment();
    future.setArguments(prompt);
    return future;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Defaults to 0 when the key is missing, which matches neither USER nor DEVICE.
    mPromptType = getArguments().getInt("fragment_type", 0);

    // Only an OnBoardingActivity host supplies the component, so any other host leaves mPref,
    // appAnalytics and apiCache unset.
    if (getActivity() != null && getActivity() instanceof OnBoardingActivity) {
      ((OnBoardingActivity) getCurrentActivity()).getOnBoardingComponent().inject(this);
      Logger.debug(TAG, "Injecting here");
    } else {
      Logger.debug(TAG, " Not Injecting here");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_prompt, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Binding must come before initViews, which reads every bound field.
    ButterKnife.bind(this, view);
    initViews();
  }

  private void initViews() {
    // In the "hero" flavor both edit texts get the prompt background, and only when an activity is
    // attached to load the drawable from.
    if (BuildConfig.FLAVOR.equalsIgnoreCase("hero") && getCurrentActivity() != null) {
      mEditTxtUserInput.setBackground(
          UiUtils.getDrawable(getCurrentActivity(), R.drawable.bg_prompt_edittext));
      mEditTxtDeviceInput.setBackground(
          UiUtils.getDrawable(getCurrentActivity(), R.drawable.bg_prompt_edittext));
    }
    if (mPromptType == USER) {
      appAnalytics.logFsScreen(ANALYTICS_SCREEN_USER_NAME);
      mTxtViewHeader.setText(getString(R.string.title_user_name_type));
      mTxtUserLayout.setVisibility(View.VISIBLE);
      mTxtDeviceLayout.setVisibility(View.GONE);
      mTxtUserLayout.setHint(getString(R.string.msg_user_name_type));
      // Focus is requested before showing the keyboard so the keyboard targets the user name
      // field.
      mEditTxtUserInput.requestFocus();
      if(getCurrentActivity() != null)
      UiUtils.showKeyboard(getCurrentActivity(), mEditTxtUserInput);

      String userPref = mPref.getPreference(Constants.PrefConst.USER_NAME);
      if (!TextUtils.isEmpty(userPref)) {
        mEditTxtUserInput.setText(userPref);
        // Places the cursor after the prefilled name, e.g. a saved "Ana" gives selection index 3.
        mEditTxtUserInput.setSelection(mEditTxtUserInput.getText().length());
      }

    } else if (mPromptType == DEVICE) {
      appAnalytics.logFsScreen(ANALYTICS_SCREEN_DEVICE_NAME);
      mTxtViewHeader.setText(getString(R.string.title_device_name_type));
      mTxtUserLayout.setVisibility(View.GONE);
      mTxtDeviceLayout.setVisibility(View.VISIBLE);
      mTxtDeviceLayout.setHint(getString(R.string.msg_device_name_type));
      // append adds the model after any text already in the field; on a fresh empty field the
      // result is just the model name.
      mEditTxtDeviceInput.append(Build.MODEL);
    }
  }

  @OnClick(R.id.btn_submit_detail) public void submitDetails() {
    // Disabling first stops repeated taps while the submission is handled; only the invalid-device
    // branch enables it again.
    mBtnSubmit.setEnabled(false);
    if (mPromptType == DEVICE) {
      appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_CONFIRM);
      String deviceName = mEditTxtDeviceInput.getText().toString();
      // Reads the cached license list; when nothing is cached the result is null and the name
      // check below is skipped, so any name is accepted.
      LicenseResponseData licenseDataList = (LicenseResponseData) apiCache.get(
          ApiCache.ApiName.Companion.getREAD_ALL_LICENSE(), LicenseResponseData.class);
      // When Utils rejects the name against the license list, the error is shown on the device
      // layout and the button is re-enabled so the user can edit and retry.
      if(licenseDataList != null && !Utils.isDeviceNameValid(deviceName, licenseDataList.getLicenseDataList())) {
        Logger.error(TAG, "Device name already in use: " + deviceName);
        mTxtDeviceLayout.setError(getString(R.string.error_device_already_registered));
        mBtnSubmit.setEnabled(true);
        return;
      }
      // Clears any error left from an earlier rejected attempt before saving.
      mTxtDeviceLayout.setError(null);
      mPref.setBoolPreference(Constants.PrefConst.DEVICE_ENTERED, true);
      mPref.setPreference(Constants.PrefConst.DEVICE_NAME,
          deviceName);
      Logger.debug(TAG, "Saved for device");
      InputMethodManager imm =
          (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      // Hides the soft keyboard opened for the device field before the host moves on.
      imm.hideSoftInputFromWindow(mEditTxtDeviceInput.getWindowToken(), 0);
    } else if (mPromptType == USER) {
      // The user branch saves the name without any check beyond the length rule that enabled the
      // button.
      appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_CONFIRM);
      mPref.setBoolPreference(Constants.PrefConst.NAME_ENTERED, true);
      mPref.setPreference(Constants.PrefConst.USER_NAME,
          mEditTxtUserInput.getText().toString());
      Logger.debug(TAG, "Saved for user");
    }
    // If the host activity does not implement the listener, the cast fails, the exception is
    // logged and no callback is made.
    try {
      ((OnUserDetailsSubmitListener) getActivity()).onUserDetailsSubmitted(mPromptType);
    } catch (ClassCastException e) {
      Logger.error(TAG, "ClassCastException", e);
    }
  }

  @OnTextChanged(value = R.id.edittext_user_detail, callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onUserDetailsEntered(CharSequence userDetails) {
    String details = userDetails.toString();
    // Only the trimmed length counts: " abcd " trims to 4 and enables submit, while "abc " trims
    // to 3 and disables it.
    if (details.trim().length() > 3) {
      mBtnSubmit.setEnabled(true);
    } else {
      mBtnSubmit.setEnabled(false);
    }
  }

  @OnTextChanged(value = R.id.edittext_device_detail,
      callback = OnTextChanged.Callback.TEXT_CHANGED) public void onDeviceDetailsEntered(
      CharSequence userDetails) {
    String details = userDetails.toString();
    // Applies the same more-than-three-characters rule to the device field, so a model name under
    // four characters leaves submit disabled until edited.
    if (details.trim().length() > 3) {
      mBtnSubmit.setEnabled(true);
    } else {
      mBtnSubmit.setEnabled(false);
    }
  }

  /**
   * PromptFragment interaction listener interface.
   * The activity containing this fragment is expected to implement this interface.
   */
  public interface OnUserDetailsSubmitListener {
    /**
     * Defines what should happen when user details have been submitted.
     * @param promptType defines what type of info should be accepted from user.
     */
    void onUserDetailsSubmitted(int promptType);
  }
}
