/*
 * Callback receiving a user's name and email, or an error message with an integer tag.
 */
package br.com.fs.fslogin.login.provider.callback;

import android.support.annotation.Keep;

@Keep
public interface LoginFirebaseUserInfoResponse {
    void userInfoSuccess(String name, String email);
    void userInfoError(String message, int tag);
}
