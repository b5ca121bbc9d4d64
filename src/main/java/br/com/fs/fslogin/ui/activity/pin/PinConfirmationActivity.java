/*
 * An SMS PIN confirmation screen. On each resume it asks the view model to send a PIN to the phone
 * number from the intent. It then takes the code, either typed into a six-slot input or filled in
 * by an SMS listener, and confirms it, finishing with RESULT_OK once the session reports
 * SUCCESS_AUTHENTICATED. Each network step first passes through NoConnectionProvider and shows the
 * loading state. The state is cleared when its one-shot LiveData observer receives a value or the
 * connection check fails. A countdown LiveData from the view model drives the resend timer, and
 * the error states of every step are mapped to messages in one shared label.
 */
package br.com.fs.fslogin.ui.activity.pin;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.analytics.AnalyticsHelper;
import br.com.fs.fslogin.login.auth.LoginService;
import br.com.fs.fslogin.login.auth.LoginServiceLocator;
import br.com.fs.fslogin.login.pin.PinSession;
import br.com.fs.fslogin.login.pin.PinState;
import br.com.fs.fslogin.timer.CountdownEvent;
import br.com.fs.fslogin.ui.activity.ChatActivity;
import br.com.fs.fslogin.ui.activity.pin.viewmodel.PinConfirmationViewModel;
import br.com.fs.fslogin.ui.activity.pin.viewmodel.PinConfirmationViewModelFactory;
import br.com.fs.fslogin.ui.helper.input.EditorActionHelper;
import br.com.fs.fslogin.ui.helper.input.PinTextWatcher;
import br.com.fs.fslogin.ui.theme.LoginTheme;
import br.com.fs.fslogin.ui.theme.ThemeResolver;
import br.com.fs.fslogin.utils.AppSignatureHelper;
import br.com.fs.fslogin.utils.DialogUtils;
import br.com.fs.fslogin.utils.SmsPinRetriever;
import br.com.fs.fslogin.utils.SpacedEditText;
import br.com.fs.fsuicomponents.base.NoConnectionProvider;
import br.com.fs.fsuicomponents.feature.noconnection.IValidateInternetCallback;

import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.jetbrains.annotations.NotNull;

public class PinConfirmationActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by newIntent and the readers in readPhoneNumber and bindViews.
     */
    private static final String PIN_PHONE_NUMBER = "phone_number";
    private static final String PIN_APP_VERSION_NUMBER = "app_version";

    TextView resendCountdownView;
    TextView resendCodeView;
    SpacedEditText codeInput;
    Button submitButton;
    MaterialProgressBar progressBar;
    TextView appVersionView;
    TextView sdkVersionView;
    private String phoneNumber;
    private PinConfirmationViewModel viewModel;
    private LoginService loginSession;
    /**
     * Holds the last code read from the input without its spacing; it is overwritten before each
     * verifyPin call.
     */
    private String pinCode;
    private Locale locale;
    private TextView errorView;
    private LoginTheme themeConfig;
    private TextView talkToUsView;

    public static Intent newIntent(Context from, String phoneNumber, String appVersionNumber) {
        Bundle bundle = new Bundle();
        bundle.putString(PIN_PHONE_NUMBER, phoneNumber);
        // The app version is optional; when it is absent, bindViews leaves the app version label
        // untouched.
        if (appVersionNumber != null) {
            bundle.putString(PIN_APP_VERSION_NUMBER, appVersionNumber);
        }
        Intent intent = new Intent(from, PinConfirmationActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The login service must exist before applyTheme, which reads the carrier and product from
        // its config. The theme must be set before super.onCreate and setContentView so the
        // inflated views use it.
        initLoginSession();
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslogin_pin_confirmation_activity);

        AnalyticsHelper.trackScreen("login pincode");
        initViewModel();
        // Views are bound before showLoading and the setup steps that follow, since they all touch
        // those views. The loading state shown here is cleared when the PIN request started in
        // onResume answers.
        bindViews();
        showLoading();
        setupProgressBar();
        readPhoneNumber();
        setupCodeInput();
        observeCountdown();
        readLocale();
        startSmsListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the SMS receiver registered by startSmsListener so it doesn't outlive the
        // activity.
        SmsPinRetriever.Companion.unregisterReceiver(this);
    }

    private void startSmsListener() {
        // When an SMS PIN arrives, it is written into the input and then read back unspaced.
        // Verification then starts at once, with no button press needed.
        SmsPinRetriever.Companion.startPinListener(this, new SmsPinRetriever.PinReceivedListener() {
            @Override
            public void onPinReceived(@NotNull String pinNumber) {
                codeInput.setText(pinNumber);
                pinCode = codeInput.getUnspacedText().toString();
                verifyPin(pinCode);
            }
        });
    }

    private void initLoginSession() {
        loginSession = LoginServiceLocator.getLoginService();
    }

    private void applyTheme() {
        themeConfig = ThemeResolver.getTheme(loginSession.getConfig().getCarrier(),
                loginSession.getConfig().getProduct());

        // The theme resource is chosen from the carrier and product pair through ThemeResolver.
        setTheme(themeConfig.getThemeResId());
    }

    private void initViewModel() {
        ViewModelProvider.Factory factory = new PinConfirmationViewModelFactory();
        this.viewModel = ViewModelProviders.of(this, factory).get(PinConfirmationViewModel.class);
    }

    private void readPhoneNumber() {
        String msisdn = getIntent().getStringExtra(PIN_PHONE_NUMBER);
        // The leading plus sign is dropped, so "+5521987654321" is stored as "5521987654321" for
        // the PIN request.
        msisdn = msisdn.replace("+", "");
        this.phoneNumber = msisdn;
    }

    private void readLocale() {
        locale = getResources().getConfiguration().locale;
    }

    public void verifyPin(final String pin) {
        // Loading also disables submit and resend, so a second verification cannot start while
        // this one is pending.
        showLoading();
        NoConnectionProvider.Companion.get().startNoConnection(this, new IValidateInternetCallback() {
            @Override
            public void onSuccessConnection() {
                final LiveData<PinSession> liveData = viewModel.confirmPin(pin);
                liveData.observe(PinConfirmationActivity.this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        onSession((PinSession) o);
                    }

                    public void onSession(@Nullable PinSession pinSession) {
                        // The observer removes itself on its first value, so each verifyPin call
                        // reacts to exactly one session.
                        liveData.removeObserver(this);
                        hideLoading();
                        if (pinSession != null) {
                            // showLoginError also hides the error label when the state has no
                            // message, which clears an earlier error on success.
                            showLoginError(pinSession.getState());
                            if (pinSession.getState() == PinState.SUCCESS_AUTHENTICATED) {
                                finishWithSuccess();
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorConnection() {
                hideLoading();
            }
        });
    }

    private void bindViews() {
        resendCountdownView = (TextView) findViewById(R.id.tv_count_down_retry);
        codeInput = (SpacedEditText) findViewById(R.id.confirmation_code);
        progressBar = (MaterialProgressBar) findViewById(R.id.top_progress_bar);
        errorView = (TextView) findViewById(R.id.error_view);
        talkToUsView = (TextView) findViewById(R.id.talkToUs);
        resendCodeView = (TextView) findViewById(R.id.resend_code);
        submitButton = (Button) findViewById(R.id.submit_confirmation_code);
        // A resend re-registers the SMS listener before asking for a new code, so the next SMS is
        // caught too.
        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSmsListener();
                resendCode();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.trackEvent("login ui", "button pressed", "confirm");
                pinCode = codeInput.getUnspacedText().toString();
                verifyPin(pinCode);
            }
        });

        talkToUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChatActivity.createIntent(getBaseContext()));
            }
        });
        Intent parentIntent = getIntent();
        if (parentIntent != null) {
            String appVersion = parentIntent.getStringExtra(PIN_APP_VERSION_NUMBER);
            if (appVersion != null) {
                appVersionView = (TextView) findViewById(R.id.app_version_code);
                // The version strings are formatted into resource templates; the SDK version is
                // always shown, while the app version is shown only when its extra was passed.
                String appVersionText = getString(R.string.app_version_text, appVersion);
                appVersionView.setText(appVersionText);
            }
        }
        sdkVersionView = (TextView) findViewById(R.id.sdk_version_code);
        String sdkVersion = getString(R.string.LIBRARY_VERSION);
        String sdkVersionText = getString(R.string.sdk_version_text, sdkVersion);
        sdkVersionView.setText(sdkVersionText);
    }

    private void setupProgressBar() {
        // Raises the progress bar's elevation so it draws above sibling views that share its
        // position.
        ViewCompat.setTranslationZ(progressBar, 5);
    }

    private void setupCodeInput() {
        // The input starts filled with the placeholder text. The watcher below treats the code as
        // six slots, with "-" as the empty-slot character.
        codeInput.setText(getString(R.string.confirmation_place_holder));

        codeInput.addTextChangedListener(new PinTextWatcher(codeInput, 6, "-", new PinTextWatcher.FillListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onIncomplete() {
            }
        }));

        // Pressing the keyboard's done action verifies the code exactly as the submit button does.
        EditorActionHelper.setDoneListener(codeInput, new EditorActionHelper.DoneCallback() {
            @Override
            public void onAction() {
                pinCode = codeInput.getUnspacedText().toString();
                verifyPin(pinCode);
            }
        });

        // Moves the cursor to the first slot 100 ms later, on the main thread, after the
        // placeholder has been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.setSelection(0);
            }
        }, 100);
    }

    private void setResendVisible(boolean visible) {
        // The two views are exclusive: true shows the resend link and hides the countdown, false
        // does the reverse.
        resendCountdownView.setVisibility(visible ? View.GONE : View.VISIBLE);
        resendCodeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateCountdownText(long millisUntilFinished) {
        // Integer division truncates and one is added, so 4500 ms shows 5 seconds, 5000 ms shows
        // 6, and 0 ms shows 1.
        int secondsLeft = (int) (millisUntilFinished / 1000) + 1;
        String title = String.format(getString(R.string.resend_code_in), secondsLeft);
        resendCountdownView.setText(title);
    }

    private void observeCountdown() {
        // The resend link stays hidden until the countdown sends FINISH.
        setResendVisible(false);

        LiveData<CountdownEvent> liveData = viewModel.getStatusLiveData();
        Observer<CountdownEvent> observer = new Observer<CountdownEvent>() {
            @Override
            public void onChanged(@Nullable CountdownEvent countdownEvent) {
                onEvent(countdownEvent);
            }

            public void onEvent(@Nullable CountdownEvent e) {
                onCountdownEvent(e);
            }
        };

        // Bound to this activity's lifecycle, so ticks are only delivered while the screen is
        // active.
        liveData.observe(this, observer);
    }

    private void onCountdownEvent(@Nullable CountdownEvent e) {
        // Null events are ignored. FINISH updates the text one last time and then reveals the
        // resend link.
        if (e != null) {
            switch (e.getType()) {
                case TICK:
                    updateCountdownText(e.getRemainingMillis());
                    break;
                case FINISH:
                    updateCountdownText(e.getRemainingMillis());
                    setResendVisible(true);
                    break;
            }
        }
    }

    private void resendCode() {
        AnalyticsHelper.trackEvent("login ui", "button pressed", "resend");
        showLoading();

        NoConnectionProvider.Companion.get().startNoConnection(this, new IValidateInternetCallback() {
            @Override
            public void onSuccessConnection() {
                // Restarting the countdown observation hides the resend link again before the new
                // code is requested.
                observeCountdown();
                final LiveData<PinSession> liveData = viewModel.loginWithSavedUser();

                liveData.observe(PinConfirmationActivity.this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        onSession((PinSession) o);
                    }

                    public void onSession(@Nullable PinSession pinSession) {
                        liveData.removeObserver(this);
                        hideLoading();
                        if (pinSession != null) {
                            // A resend never finishes the screen; it only updates or clears the
                            // error label.
                            showLoginError(pinSession.getState());
                        }
                    }
                });
            }

            @Override
            public void onErrorConnection() {
                hideLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The PIN request is sent again on every resume, not only on first creation.
        checkPinPermission();
    }

    private void checkPinPermission() {
        String appSignature;
        final AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        // Only the first signature hash is sent with the PIN request, so the helper must return at
        // least one.
        appSignature = appSignatureHelper.getSignatureHashes().get(0);
        final String signatureHash = appSignature;

        NoConnectionProvider.Companion.get().startNoConnection(this, new IValidateInternetCallback() {
            @Override
            public void onSuccessConnection() {
                // The request sends the plus-free phone number, the device locale string and the
                // signature hash.
                final LiveData<PinSession> liveData = viewModel.loginWithPin(phoneNumber, locale.toString(), signatureHash);
                liveData.observe(PinConfirmationActivity.this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        onSession((PinSession) o);
                    }

                    public void onSession(@Nullable PinSession pinSession) {
                        liveData.removeObserver(this);
                        hideLoading();
                        if (pinSession != null) {
                            // SUCCESS_REQUEST_PIN is only recorded in analytics; any other state
                            // is recorded as denied and passed to showLoginError.
                            if (pinSession.getState() == PinState.SUCCESS_REQUEST_PIN) {
                                AnalyticsHelper.trackEvent("login ui", "request permission", "granted");
                            } else {
                                AnalyticsHelper.trackEvent("login ui", "request permission", "denied");
                                showLoginError(pinSession.getState());
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorConnection() {
                hideLoading();
            }
        });
    }

    private void showLoginError(PinState pinState) {
        String errorMessage = null;

        // Each listed error state maps to its own string. ERROR_AUTHORIZATION shows a dialog
        // instead and leaves the message null, so the label is hidden. Any state not listed also
        // hides the label.
        switch (pinState) {
            case ERROR_MSISDN:
                errorMessage = getString(R.string.error_msisdn);
                break;
            case ERROR_TOKEN:
                errorMessage = getString(R.string.error_token);
                break;
            case ERROR_INVALID_TRANSACTION_ID:
                errorMessage = getString(R.string.error_invalid_transaction_id);
                break;
            case ERROR_EXPIRED_TRANSACTION_ID:
                errorMessage = getString(R.string.error_expired_transaction_id);
                break;
            case ERROR_INVALID_TRANSACTION_ID_PINCODE:
                errorMessage = getString(R.string.error_invalid_transaction_id_pincode);
                break;
            case ERROR_AUTHENTICATION_FAILED:
                errorMessage = getString(R.string.error_authentication_failed);
                break;
            case ERROR_SERVER:
                errorMessage = getString(R.string.error_server);
                break;
            case UNKNOWN_STATE:
                errorMessage = getString(R.string.unknown_state);
                break;
            case INVALID_COUNT_PINCODE:
                errorMessage = getString(R.string.incomplete_pincode);
                break;
            case ERROR_AUTHORIZATION:
                DialogUtils.Companion.showAuthorizationError(this);
                break;
        }

        if (errorMessage != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorMessage);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
        resendCodeView.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        submitButton.setEnabled(true);
        resendCodeView.setEnabled(true);
    }

    private void finishWithSuccess() {
        // RESULT_OK tells the calling activity that the PIN was authenticated.
        super.setResult(RESULT_OK);
        finish();
    }
}
