/*
 * Adds success and failure callbacks for two steps: fetching user info, whose failure carries an
 * FsResponse, and obtaining a Firebase token string.
 */
package br.com.oblavo.mvp.views;

import br.com.oblavo.rest.response.FsResponse;
import br.com.oblavo.rest.response.GetUserInfo;

public interface OnBoardingView extends AbstractView {

    void onGetUserInfoSuccess(GetUserInfo getUserInfo);

    void onGetUserInfoFailure(FsResponse fsResponse);

    void onGetFirebaseUserTokenSuccess(String firebaseToken);

    void onGetFirebaseUserTokenFailure();
}
