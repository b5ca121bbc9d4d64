/*
 * Drives PIN sign-in as a ViewModel. Each public request hands a repository LiveData to
 * switchOnResult, which stores every emitted PinSession in lastResult and chains to the next
 * repository call for intermediate states. Validated auth and validated PIN lead to a custom-token
 * sign-in or exchange, and a still-valid PIN triggers a fresh request with the stored credentials.
 * Any other state is published on the single shared resultLiveData. loginWithPin must run first,
 * because it stores the phone number, PIN code and session token that later calls reuse;
 * loginWithSavedUser and confirmPin also read the token from lastResult.
 */
package br.com.fs.fslogin.ui.activity.pin.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import br.com.fs.fslogin.login.pin.PinSession;
import br.com.fs.fslogin.login.pin.PinState;
import br.com.fs.fslogin.login.pin2.PinConfirmationRepository;
import br.com.fs.fslogin.timer.CountdownEvent;
import br.com.fs.fslogin.timer.CountdownSource;
import br.com.fs.fslogin.utils.identity.LoginIdentity;

public class PinConfirmationViewModel extends ViewModel {

    private final PinConfirmationRepository loginService;
    /**
     * One MutableLiveData shared by every chain; terminal sessions from all calls end up here.
     */
    private MutableLiveData<PinSession> resultLiveData;
    private CountdownSource repository;

    /**
     * Null until the first session is emitted. loginWithSavedUser and confirmPin dereference it,
     * so a result must have arrived before either is called.
     */
    private PinSession lastResult;
    /**
     * Copies of the last loginWithPin arguments, reused when a request is repeated.
     */
    private String phoneNumber;
    private String pinCode;
    private String sessionToken;

    public PinConfirmationViewModel(PinConfirmationRepository service, CountdownSource repository) {
        this.loginService = service;
        this.resultLiveData = new MutableLiveData<>();
        this.repository = repository;
    }

    /**
     * Request pin after confirmed the user`s phone number
     *
     * @param phoneNumber Phone number
     * @return {@link LiveData} with the login result
     */
    public LiveData<PinSession> loginWithPin(String phoneNumber, String pinCode, String sessionToken) {
        // Stored before the request so the isPinValid retry and the loginWithSavedUser fallback
        // can repeat it with the same values.
        this.phoneNumber = phoneNumber;
        this.pinCode = pinCode;
        this.sessionToken = sessionToken;

        LiveData<PinSession> source = loginService.requestPin(phoneNumber, pinCode, sessionToken);
        return switchOnResult(source);
    }

    public LiveData<PinSession> loginWithSavedUser() {
        String authToken = lastResult.getToken();

        // With a saved token, the PIN is confirmed using that token and the stored session token;
        // otherwise the whole request is repeated with the values kept by loginWithPin.
        if(authToken != null) {
            return  switchOnResult(loginService.confirmPin(authToken, sessionToken));
        } else {
            return loginWithPin(phoneNumber, pinCode, sessionToken);
        }
    }

    /**
     * Confirm the PIN typed by the user
     *
     * @return {@link PinSession} about login
     */
    public LiveData<PinSession> confirmPin(String userCode) {
        String authCode = lastResult.getToken();
        String pinCode = userCode;
        // The previous session's token serves as the auth code for validation.
        return switchOnResult(loginService.validatePin(authCode, pinCode));
    }

    public LiveData<CountdownEvent> getStatusLiveData() {
        return repository.getEvents();
    }

    /**
     * Verify the last result
     *
     * @param source Source of {@link PinSession}
     * @return {@link LiveData} of {@link PinSession}
     */
    private LiveData<PinSession> switchOnResult(final LiveData<PinSession> source) {
        // switchMap re-runs apply for each source emission and forwards only the LiveData it
        // returns. Every chained call goes through switchOnResult again, so the same rules apply
        // until a state not matched below is published.
        return Transformations.switchMap(source, new Function<PinSession, LiveData<PinSession>>() {
            @Override
            public LiveData<PinSession> apply(PinSession session) {
                // Always save the last result
                lastResult = session;

                // Successful pin confirmed
                if (session.getState() == PinState.SUCCESS_VALIDATE_AUTH) {
                    return switchOnResult(
                            loginService.signInWithCustomToken(source.getValue().getAuthCode())
                    );
                }

                // Successful authenticated by pin
                else if (session.getState() == PinState.SUCCESS_VALIDATED_PIN) {
                    // The flag chooses between exchanging the auth code and signing in with it
                    // directly.
                    if(LoginIdentity.Companion.isBffEnabled()) {
                        return switchOnResult(
                                loginService.exchangeCustomToken(session.getAuthCode())
                        );
                    } else {
                        return switchOnResult(
                                loginService.signInWithCustomToken(session.getAuthCode())
                        );
                    }
                }

                // Request the pin again.
                else if (session.isPinValid()) {
                    return switchOnResult(
                            loginService.requestPin(phoneNumber, pinCode, sessionToken)
                    );
                }

                // Publish any other result.
                else {
                    resultLiveData.setValue(session);
                }

                // Reached only from the final else, after the session has been published on the
                // shared LiveData.
                return resultLiveData;
            }
        });
    }

}
