package br.com.fs.fslogin.login.auth;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import br.com.fs.fslogin.config.Config;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GetTokenResult;

/**
 * Responsible to handle login operations, it will integrate with firebase in order to perform the
 * login.
 */
public class LoginService {

    /**
     * Fetch the Id Token of the current FirebaseUser. On success a LoginResult containing
     * {@link LoginStatus#TOKEN} and the token is set; on failure the user is signed out and a
     * LoginResult containing {@link LoginStatus#ID_TOKEN_ERROR} is set.
     *
     * @return a LiveData with the result of the login.
     */
    public LiveData<LoginResult> fetchIdToken() {
        // A new LiveData per call; it receives at most one value.
        final MutableLiveData<LoginResult> result = new MutableLiveData<>();
        // getCurrentUser() is null when nobody is signed in, so check isLoggedIn() before calling.
        // getIdToken(true) asks the server for a fresh token instead of using a cached one.
        FirebaseClients.getFirebaseAuth().getCurrentUser()
                .getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String token = task.getResult().getToken();
                            LoginResult loginResult = new LoginResult();
                            loginResult.setState(LoginStatus.TOKEN);
                            loginResult.setToken(token);
                            // setValue is used because Task listeners without an executor run on
                            // the main thread.
                            result.setValue(loginResult);
                        } else {
                            // On failure the user is signed out and ID_TOKEN_ERROR is reported.
                            signOut();
                            LoginResult loginResult = new LoginResult();
                            loginResult.setState(LoginStatus.ID_TOKEN_ERROR);
                            result.setValue(loginResult);
                        }
                    }
                });
        return result;
    }

    /**
     * Sign-in with a custom token with FirebaseAuth.
     */
    public LiveData<LoginResult> signInWithCustomToken(String token) {
        // Exactly one result is always set, either the success code or ERROR_FB_CUSTOM_TOKEN, and
        // never a token.
        final MutableLiveData<LoginResult> result = new MutableLiveData<>();
        FirebaseClients.getFirebaseAuth().signInWithCustomToken(token)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            LoginResult loginResult = new LoginResult();
                            loginResult.setState(LoginStatus.SUCCESS_FB_CUSTOM_TOKEN);
                            result.setValue(loginResult);
                        } else {
                            LoginResult loginResult = new LoginResult();
                            loginResult.setState(LoginStatus.ERROR_FB_CUSTOM_TOKEN);
                            result.setValue(loginResult);
                        }
                    }
                });
        return result;
    }

    public boolean storeFlag(String key, boolean value) {
        return FirebaseTokenUtils.hasExtRef(key, value);
    }

    public Config getConfig() {
        return LoginProvider.getConfig();
    }

    /**
     * Sign out from Authenticated user.
     */
    public void signOut() {
        LoginProvider.signOutCurrentUser(null);
    }

    /**
     * Indicates whether a user is currently logged in.
     */
    public boolean isLoggedIn() {
        // Reads the locally held user, so this returns at once without a network call.
        return FirebaseClients.getFirebaseAuth().getCurrentUser() != null;
    }

    /**
     * Whether the login provider uses the stage environment.
     */
    public boolean isStageEnvironment() {
        // This class has no fields; these getters read LoginProvider's static state, so every
        // instance answers the same.
        return LoginProvider.isStageEnvironment();
    }

    /**
     * Correlation id associated.
     */
    public String getCorrelationId() {
        return LoginProvider.getCorrelationId();
    }

    /**
     * Is landline number.
     */
    public boolean isLandline() {
        return LoginProvider.isLandline();
    }
}
