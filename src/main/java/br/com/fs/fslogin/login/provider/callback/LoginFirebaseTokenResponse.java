/*
 * Callback receiving either a token with its uid, or an error message with an integer tag.
 */
package br.com.fs.fslogin.login.provider.callback;

import android.support.annotation.Keep;

@Keep
public interface LoginFirebaseTokenResponse {
    void tokenSuccess(String token, String uid);
    void tokenError(String message, int tag);
}
