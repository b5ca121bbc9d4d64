/*
 * Signs the current user out through LoginProvider and takes the SignOutView through submit,
 * complete and success.
 */
package br.com.oblavo.mvp.presenter;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseSignoutResponse;
import br.com.oblavo.mvp.views.AbstractView;
import br.com.oblavo.mvp.views.SignOutView;
import br.com.oblavo.rest.request.LoginRequest;

import java.lang.ref.WeakReference;

final public class SignOutPresenter extends AbstractPresenter<LoginRequest> {

    private final WeakReference<SignOutView> mView;

    public SignOutPresenter(WeakReference<SignOutView> view) {
        this.mView = view;
    }

    @Override
    protected WeakReference<? extends AbstractView> getView() {
        return mView;
    }

    public void revokeAuthenticationAndAuthorizationToken() {

        if (mView.get() != null) {
            mView.get().onRequestSubmit();
        }

        // Both sign-out callbacks are empty, so the completion and success below follow right
        // after this call returns, whatever its outcome.
        LoginProvider.signOutCurrentUser(new LoginFirebaseSignoutResponse() {
            @Override
            public void signoutSuccess() {
            }

            @Override
            public void signoutError(String errorMessage) {
            }
        });

        if (mView.get() != null) {
            // Completion carries an empty string and is sent before onSignOutSuccess; both are
            // skipped if the view is gone.
            mView.get().onRequestComplete("");
            mView.get().onSignOutSuccess();
        }

    }
}
