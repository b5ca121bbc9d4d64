/*
 * Fetches a token for the signed-in Firebase user through LoginProvider and turns it into results
 * for the OnBoardingView. getUserInfo decodes the token into a GetUserInfo that carries the phone
 * number and vendor ext ref, and it logs the outcome to analytics. getFirebaseToken passes the raw
 * token on. Both skip view callbacks once the weakly held view has been collected.
 */
package br.com.oblavo.mvp.presenter;

import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.views.OnBoardingView;
import br.com.oblavo.rest.api.OAuthApi;
import br.com.oblavo.rest.request.LoginRequest;
import br.com.oblavo.rest.response.GetUserAccessData;
import br.com.oblavo.rest.response.GetUserInfo;
import br.com.oblavo.rest.response.GetUserInfoData;
import br.com.oblavo.rest.response.fs.FirebaseLoginToken;
import br.com.oblavo.utils.FirebaseLoginUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

final public class OnBoardingPresenter extends AbstractPresenter<LoginRequest> {

    private static final String TAG = "OnBoardingPresenter";
    private static final String ANALYTICS_CATEGORY = "login services";
    private static final String ANALYTICS_ACTION = "user info";
    private static final String ANALYTICS_LABEL_SUCESS = "success";
    /**
     * The trailing space separates the label from the error code appended in tokenError, so code 5
     * is logged as error 5.
     */
    private static final String ANALYTICS_LABEL_ERROR = "error ";
    private final OAuthApi oAuthApi;
    private final WeakReference<OnBoardingView> mView;
    private final EventBus mEventBus;
    AppAnalytics appAnalytics;

    public OnBoardingPresenter(OAuthApi oAuthApi,
                               WeakReference<OnBoardingView> view, EventBus eventBus, AppAnalytics appAnalytics) {
        this.oAuthApi = oAuthApi;
        this.mView = view;
        this.mEventBus = eventBus;
        this.appAnalytics = appAnalytics;
    }

    @Override
    public WeakReference<OnBoardingView> getView() {
        return this.mView;
    }

    public void getUserInfo(final boolean landingLogin) {
        // With no authenticated user, nothing is requested and the view hears nothing.
        if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
            LoginProvider.getTokenForCurrentUser(true, new LoginFirebaseTokenResponse() {
                @Override
                public void tokenSuccess(String token, String fsVendorCode) {
                    // Tokens without an ext ref produce no analytics event and no view callback.
                    if (FirebaseLoginUtils.hasExtRefWithinFirebaseToken(mEventBus, token, landingLogin)) {
                        appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_SUCESS);
                        FirebaseLoginToken firebaseLoginToken = FirebaseLoginUtils.getFirebaseTokenModel(token);
                        GetUserAccessData getUserAccessData = new GetUserAccessData();
                        GetUserInfoData getUserInfoData = new GetUserInfoData();
                        // The user info is built locally from the token's claims: msisdn from the
                        // phone number, extref from the vendor field, and an empty access data
                        // object.
                        getUserInfoData.setMsisdn(firebaseLoginToken.getPhoneNumber());
                        getUserInfoData.setExtref(firebaseLoginToken.getExtref().getFsvendor());

                        getUserInfoData.setGetUserAccessData(getUserAccessData);
                        GetUserInfo getUserInfo = new GetUserInfo();
                        getUserInfo.setData(getUserInfoData);
                        OnBoardingView view = mView.get();
                        if (view != null) {
                            view.onGetUserInfoSuccess(getUserInfo);
                        }
                    }
                }

                @Override
                public void tokenError(String token, int errorCode) {
                    // Errors are only logged; the view gets no callback on this path.
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_ERROR + errorCode);
                }
            });
        }
    }

    public void getFirebaseToken() {
        if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
            LoginProvider.getTokenForCurrentUser(true, new LoginFirebaseTokenResponse() {

                @Override
                public void tokenSuccess(String token, String fsVendorCode) {

                    OnBoardingView view = mView.get();
                    if (view != null) {
                        view.onGetFirebaseUserTokenSuccess(token);
                    }
                }

                @Override
                public void tokenError(String token, int errorCode) {

                    OnBoardingView view = mView.get();
                    if (view != null) {
                        view.onGetFirebaseUserTokenFailure();
                    }
                }
            });
        } else {
            // Without an authenticated user, failure is reported at once and no token is
            // requested.
            mView.get().onGetFirebaseUserTokenFailure();
        }
    }
}
