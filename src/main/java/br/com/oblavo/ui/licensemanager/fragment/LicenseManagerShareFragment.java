/*
 * Shows a screen where the user shares a license by SMS number or by email address, with a radio
 * choice deciding which of the two input fields is visible. Text watchers format the SMS number
 * with " - " after the first two digits, and they enable the share button only when the visible
 * field looks valid. The share button builds a LicenseShareRequest and hands it to the injected
 * presenter. The results arrive as the LicenseManagerView callbacks this fragment implements, and
 * only the submit, complete, share-success and share-failure callbacks act. On success a dialog
 * records the feature for NPS, requests a login token to launch NPS, and goes back.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.fs.core.views.FontUtils;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.di.component.DaggerLicenseManagerComponent;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.request.LicenseShareRequest;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.LicenseResponseData;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsShareLicenseDialog;
import br.com.oblavo.ui.licensemanager.activity.LicenseManagerActivity;
import br.com.oblavo.ui.listeners.OnDialogClickListener;
import br.com.oblavo.ui.support.views.FsRadioButton;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamEditText;
import br.com.oblavo.utils.UiUtils;
import br.com.oblavo.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public final class LicenseManagerShareFragment extends AbstractFragment implements LicenseManagerView {
    private static final String HYPHEN = " - ";
    private static final String EMAIL = "email";
    private static final String SMS = "sms";
    /**
     * These alpha values show the share button as disabled (half transparent) or enabled, and each
     * is always set together with setEnabled.
     */
    private static final float ALPHA_50 = 0.5f, ALPHA_100 = 1.0f;

    @BindView(R.id.lyt_toolbar)
    Toolbar mToolbar;
    @Inject
    LicenseManagerPresenter mLicenseManagerPresenter;
    @Inject
    AppPref mPref;
    @BindView(R.id.rb_sms)
    FsRadioButton mRbSms;
    @BindView(R.id.rb_email)
    FsRadioButton mRbEmail;
    @BindView(R.id.et_sms)
    GothamEditText mEdtTxtSms;
    @BindView(R.id.et_email)
    GothamEditText mEdtTxtEmail;
    @BindView(R.id.btn_license_share)
    GothamButton mBtnLicenseShare;
    /**
     * Holds the length of the SMS text just before the latest edit. beforeEditTextChanged stores
     * it and afterEditTextChanged compares it, so a growing length means a typed character and a
     * shrinking length means a deletion.
     */
    private int mTextCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_license_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView runs, because initView touches every bound view
        // field.
        ButterKnife.bind(this, view);

        initView();

        // Injection runs after initView, so the presenter and the preference are still null during
        // initView, which uses neither of them. The presenter receives this fragment only through
        // a WeakReference.
        DaggerLicenseManagerComponent.builder()
                .fsSecurityComponent(getCurrentActivity().getFsSecurityComponent())
                .licenseManagerModule(new LicenseManagerModule(new WeakReference<>(this))).build().inject(this);
    }

    private void initView() {
        mToolbar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
        ((TextView)mToolbar.findViewById(R.id.toolbar_title_prim)).setText(R.string.license_share_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(getCurrentActivity(), v);
                getCurrentActivity().onBackPressed();
            }
        });

        /*disable share button*/
        disableShareBtn();

        /*sms radio button unchecked*/
        mRbSms.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_unchecked, 0, 0, 0);
        mRbSms.setCompoundDrawablePadding(FontUtils.convertToPx(getCurrentActivity(), 16));

        /*email radio button unchecked*/
        mRbEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_unchecked, 0, 0, 0);
        mRbEmail.setCompoundDrawablePadding(FontUtils.convertToPx(getCurrentActivity(), 16));

        /*select sms radiobutton => show sms text layout and remove email layout*/
        enableSms();
    }

    @OnClick(R.id.rb_sms)
    public void enableSmsField() {
        enableSms();
    }

    /**
     * Marks SMS as the chosen option by swapping the radio drawables. It then clears and hides the
     * email field, so shareLicense will find only the SMS field filled, and it shows and focuses
     * the SMS field and opens the keyboard.
     */
    private void enableSms() {
        mRbSms.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_checked, 0, 0, 0);
        mRbSms.setCompoundDrawablePadding(FontUtils.convertToPx(getCurrentActivity(), 16));
        mRbEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_unchecked, 0, 0, 0);
        mRbEmail.setCompoundDrawablePadding(FontUtils.convertToPx(getCurrentActivity(), 16));

        // Clearing the email text fires checkEmail, which disables the share button until a valid
        // SMS number is typed.
        mEdtTxtEmail.setText("");    /*reset email text*/
        mEdtTxtEmail.setVisibility(View.GONE);
        mEdtTxtSms.setVisibility(View.VISIBLE);
        mEdtTxtSms.requestFocus();   /*focus on edittext sms*/
        /*show keyboard*/
        UiUtils.showKeyboard(getCurrentActivity(), mEdtTxtSms);
    }

    /**
     * Mirrors enableSms for email. The SMS text is cleared, which fires checkSms and disables the
     * button, and the SMS field is hidden so only the email value reaches shareLicense.
     */
    @OnClick(R.id.rb_email)
    public void enableEmailField() {
        mRbSms.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_unchecked, 0, 0, 0);
        mRbSms.setCompoundDrawablePadding(FontUtils.convertToPx(getCurrentActivity(), 16));
        mRbEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_radio_checked, 0, 0, 0);
        mRbEmail.setCompoundDrawablePadding(FontUtils.convertToPx(getCurrentActivity(), 16));

        mEdtTxtSms.setText("");    /*reset sms text*/
        mEdtTxtSms.setVisibility(View.GONE);
        mEdtTxtEmail.setVisibility(View.VISIBLE);
        mEdtTxtEmail.requestFocus();   /*focus on edittext email*/
        /*show keyboard*/
        UiUtils.showKeyboard(getCurrentActivity(), mEdtTxtEmail);
    }

    private void disableShareBtn() {
        mBtnLicenseShare.setAlpha(ALPHA_50);
        mBtnLicenseShare.setEnabled(false);
    }

    @OnTextChanged(R.id.et_email)
    public void checkEmail() {
        // The button is enabled only when the whole text matches the platform email pattern, so an
        // empty string keeps it disabled.
        if (Patterns.EMAIL_ADDRESS.matcher(mEdtTxtEmail.getText().toString()).matches()) {
            enableShareBtn();
        } else {
            disableShareBtn();
        }
    }

    /*add - hyphen */
    @OnTextChanged(value = R.id.et_sms, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void afterEditTextChanged(CharSequence s, int start, int before, int count) {
        // Runs from the SMS watcher's onTextChanged, after beforeEditTextChanged has set
        // mTextCount. First case: typing the second digit grows the text from "1" to "11", so " -
        // " is appended to give "11 - " and the cursor moves to the end. The nested setText
        // re-enters the watcher but matches no case, because on growth a length of 5 is neither 2
        // nor 3.
        if (mTextCount < mEdtTxtSms.getText().length() && mEdtTxtSms.getText().length() == 2) {
            mEdtTxtSms.setText(mEdtTxtSms.getText().toString().concat(HYPHEN));
            mEdtTxtSms.setSelection(mEdtTxtSms.getText().toString().length());
        } else if (mTextCount < mEdtTxtSms.getText().length() && s.toString().length() == 3) {
            mEdtTxtSms.setText(new StringBuffer(s).insert(2, HYPHEN).toString());
            mEdtTxtSms.setSelection(mEdtTxtSms.getText().toString().length());
        } else if (mTextCount > mEdtTxtSms.getText().length() && s.toString().length() == 5) {
             mEdtTxtSms.setText(s.toString().replace(HYPHEN, ""));
            mEdtTxtSms.setSelection(mEdtTxtSms.getText().toString().length());
        }
    }

    /*before text changed store the current text length*/
    @OnTextChanged(value = R.id.et_sms, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    protected void beforeEditTextChanged(CharSequence s,int start, int before, int count) {
        // Reads the field rather than s; at this point both still hold the text from before the
        // edit.
        mTextCount = mEdtTxtSms.getText().toString().length();
    }

    @OnTextChanged(R.id.et_sms)
    public void checkSms() {
        // The length includes the separator. "11 - 98765432" has 13 characters and keeps the
        // button disabled, while "11 - 987654321" has 14 and enables it, so at least 11 digits are
        // needed.
        if (!TextUtils.isEmpty(mEdtTxtSms.getText()) && mEdtTxtSms.getText().toString().length() > 13) {
            enableShareBtn();
        } else {
            disableShareBtn();
        }
    }

    private void enableShareBtn() {
        mBtnLicenseShare.setAlpha(ALPHA_100);
        mBtnLicenseShare.setEnabled(true);
    }

    @OnClick(R.id.btn_license_share)
    public void shareLicense() {
        // Nothing happens once the fragment has no activity. Without a network, only the
        // no-internet dialog appears and both fields keep their text.
        if(getCurrentActivity() != null) {
            if (getCurrentActivity().isNetworkAvailable()) {
                // SMS is tried first. Choosing one option clears the other field, so normally at
                // most one field is filled here.
                if (!TextUtils.isEmpty(mEdtTxtSms.getText())) {
                    // The " - " separator is removed, so "11 - 987654321" is sent as
                    // "11987654321".
                    callShareApi(SMS, mEdtTxtSms.getText().toString().replace(HYPHEN, ""));
                } else if (!TextUtils.isEmpty(mEdtTxtEmail.getText())) {
                    callShareApi(EMAIL, mEdtTxtEmail.getText().toString());
                }
                // Clearing the fields fires their watchers, which disable the share button again.
                mEdtTxtSms.setText("");
                mEdtTxtEmail.setText("");
            } else {
                getCurrentActivity().showNoInternetDialog();
            }
        }
    }

    /**
     * Call Share License API
     * @param value Request Value
     * @param option Share Request Option
     */
    private void callShareApi(@NonNull String option, @NonNull String value) {
        // The keyboard is hidden before the request goes out, and the SMS field is passed as the
        // view for both options.
        UiUtils.hideKeyboard(getCurrentActivity(), mEdtTxtSms);
        LicenseShareRequest request = new LicenseShareRequest(option, value);
        // Carrier and profile are fixed strings, and the version is the upper-cased API version
        // name.
        request.setCarrier("vivo");
        request.setVersion(OblaVo.getApiVersionV3Name().toUpperCase());
        request.setProfile("regular");
        mLicenseManagerPresenter.shareLicense(request);
    }

    @Override
    public void onRequestSubmit() {
        // Shows the dialog when a request starts, and onRequestComplete hides it again.
        showDialog();
    }

    @Override
    public void onRequestComplete(String message) {
        hideDialog();
    }

    @Override
    public void onRequestError(String error) {
        /*not in use*/
    }

    @Override
    public void onCreateSuccess(License createdLicense) {
        /*not in use*/
    }

    @Override
    public void onCreateFailure(int code) {
        /*not in use*/
    }

    @Override
    public void onUpdateSuccess(LicenseResponseData updatedLicense) {
        /*not in use*/
    }

    @Override
    public void onUpdateFailure(int code) {
        /*not in use*/
    }

    @Override
    public void onReadUserSuccess(LicenseResponseData userDetails) {
        /*not in use*/
    }

    @Override
    public void onReadUserFailure() {
        /*not in use*/
    }

    @Override
    public void onReadAllSuccess(LicenseResponseData result) {
        /*not in use*/
    }

    @Override
    public void onReadAllFailure(int code) {
        /*not in use*/
    }

    @Override
    public void onShareSuccess() {
        // Skips the dialog when the activity is gone or finishing, to avoid showing a dialog on an
        // activity that is closing.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            FsShareLicenseDialog dialog = new FsShareLicenseDialog
                    (getCurrentActivity(), getString(R.string.license_share_success));
            // The dialog cannot be cancelled, so the user has to pick an action to leave it.
            dialog.setCancelable(false);

            dialog.setDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onActionSelected(int action) {
                    // Only action 0 runs the NPS flow and closes the screen.
                    if(action == 0 && getCurrentActivity() != null) {
                        // The host is cast to LicenseManagerActivity and kept in a final local, so
                        // the asynchronous token callback can still reach it after onBackPressed.
                        final LicenseManagerActivity licenseManagerActivity =
                                (LicenseManagerActivity)getCurrentActivity();

                        // Records license sharing as the last feature that succeeded, under the
                        // "nps_last_success_feature" preference key.
                        mPref.setIntPreference("nps_last_success_feature",
                                NpsRules.Features.LICENSE_SHARE.getValue());
                        // The token request is asynchronous. On success, shouldLaunchNps receives
                        // the token and 1; on error, nothing happens.
                        LoginProvider.getTokenForCurrentUser(false, new LoginFirebaseTokenResponse() {
                            @Override
                            public void tokenSuccess(String apiToken, String fsApiKey) {
                                licenseManagerActivity.shouldLaunchNps(apiToken, 1);
                            }

                            @Override
                            public void tokenError(String errorMessage, int errorCode) {
                                /*No implementation required*/
                            }
                        });
                        // Goes back right away, without waiting for the token callback.
                        getCurrentActivity().onBackPressed();
                    }
                }

                @Override
                public void onActionSelected(int action, String value) {
                    /**
                     * Not in use
                     */
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onShareFailure() {
        // Uses the same guard as onShareSuccess, and this dialog has a fixed title, message and OK
        // button.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            FsDialog dialog = new FsDialog(getCurrentActivity(), getString(R.string.title_unknown),
                    getString(R.string.license_share_failure), getString(R.string.ok));
            dialog.setCancelable(false);

            dialog.show();
        }
    }

    @Override
    public void onDeleteSuccess(LicenseResponseData deletedLicense) {
        /*not in use*/
    }

    @Override
    public void onDeleteFailure(int code) {
        /*not in use*/
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown runs.
        Utils.destroyPresenterView(mLicenseManagerPresenter);
        super.onDestroy();
    }
}
