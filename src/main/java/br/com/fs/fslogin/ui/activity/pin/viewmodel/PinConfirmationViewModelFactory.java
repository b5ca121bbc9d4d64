/*
 * Builds PinConfirmationViewModel instances wired to a repository and a countdown source. Both are
 * created lazily and held in static fields, so every factory and view model shares them.
 * clearLoginService drops only the repository, so the next getLoginService builds a new one while
 * the countdown source stays.
 */
package br.com.fs.fslogin.ui.activity.pin.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import br.com.fs.fslogin.login.pin2.PinConfirmationRepository;
import br.com.fs.fslogin.timer.CountdownSource;
import br.com.fs.fslogin.timer.CountdownTimerSource;

public class PinConfirmationViewModelFactory implements ViewModelProvider.Factory {

    private static PinConfirmationRepository loginService;
    private static CountdownSource repository;

    public static void clearLoginService() {
        loginService = null;
    }

    public static PinConfirmationRepository getLoginService() {
        if (loginService == null) {
            loginService = new PinConfirmationRepository();
        }
        return loginService;
    }

    public static CountdownSource getRepository() {
        if (repository == null) {
            repository = new CountdownTimerSource();
        }
        return repository;
    }

    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a PinConfirmationViewModel whatever class is requested; the cast to T is
        // unchecked.
        return (T) new PinConfirmationViewModel(getLoginService(), getRepository());
    }
}
