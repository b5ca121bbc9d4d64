/*
 * Callback pair reporting whether a sign-out finished or failed with a message.
 */
package br.com.fs.fslogin.login.provider.callback;

import android.support.annotation.Keep;

@Keep
public interface LoginFirebaseSignoutResponse {
    void signoutSuccess();
    void signoutError(String message);
}
