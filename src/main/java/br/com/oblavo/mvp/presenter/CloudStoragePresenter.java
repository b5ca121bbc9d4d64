/*
 * Fetches the user's cloud storage info and reports it to a CloudStorageView. get() checks that a
 * Firebase user is signed in, asks LoginProvider for a token, stores the ssoid in the request,
 * then picks a backend with FlavorsUtil.isBff(): a LiveData interactor or the AgregadorApi REST
 * call. Both paths log analytics, cache successful data in ApiCache, and call
 * onCloudStorageSuccess or onCloudStorageFailure on the view.
 */
package br.com.oblavo.mvp.presenter;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.core.utils.Logger;
import br.com.fs.fslogin.login.provider.LoginProvider;
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.bff.getStorageInfo.StorageInfoInteractor;
import br.com.oblavo.bff.getStorageInfo.StorageInfoInteractorImpl;
import br.com.oblavo.bff.getStorageInfo.api.GetStorageInfoResult;
import br.com.oblavo.bff.getStorageInfo.model.GetStorageMapper;
import br.com.oblavo.mvp.views.AbstractView;
import br.com.oblavo.mvp.views.CloudStorageView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.FsRestCallback;
import br.com.oblavo.rest.response.FsResponseError;
import br.com.oblavo.rest.response.RestResponse;
import br.com.oblavo.rest.response.fs.CloudStorageResponse;
import br.com.oblavo.utils.FirebaseLoginUtils;
import br.com.oblavo.utils.FlavorsUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public final class CloudStoragePresenter extends AbstractPresenter<CloudStorageRequest> {

    private static final String TAG = CloudStoragePresenter.class.getSimpleName();
    /**
     * Category and action are the same for every event; only the label varies between success,
     * error plus a response code, and error internal for token failures.
     */
    private static final String ANALYTICS_CATEGORY = "login service";
    private static final String ANALYTICS_ACTION = "cloud info";
    private static final String ANALYTICS_ERROR = "error ";
    private static final String ANALYTICS_SUCCESS = "success";
    private static final String ANALYTICS_ERROR_INTERNAL = "error internal";

    private final AgregadorApi mApi;
    private final WeakReference<CloudStorageView> mView;
    private final EventBus mEventBus;
    private final AppPref mAppPref;
    private final AppAnalytics appAnalytics;
    /**
     * Receives the storage data from each successful fetch, keyed by the CLOUD_STORAGE api name.
     */
    private ApiCache apiCache;

    private StorageInfoInteractor packageInfoInteractor = new StorageInfoInteractorImpl();

    public CloudStoragePresenter(AgregadorApi api,
                                 WeakReference<CloudStorageView> view,
                                 EventBus eventBus,
                                 AppPref appPref,
                                 AppAnalytics appAnalytics,
                                 ApiCache apiCache) {
        mApi = api;
        mView = view;
        mEventBus = eventBus;
        mAppPref = appPref;
        this.appAnalytics = appAnalytics;
        this.apiCache = apiCache;
    }

    @Override
    protected WeakReference<? extends AbstractView> getView() {
        return mView;
    }

    @Override
    public void get(final CloudStorageRequest request) {
        // A null reference field is logged and ignored; a present reference whose view is gone
        // still goes on to request a token.
        if (mView != null) {
            // If no user is authenticated nothing happens: no request, no analytics and no
            // callback to the view.
            if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
                LoginProvider.getTokenForCurrentUser(true, new LoginFirebaseTokenResponse() {
                    @Override
                    public void tokenSuccess(String ssoid, String firebaseToken) {
                        // The ssoid from the callback, not the Firebase token, becomes the
                        // authorization token, later sent as a Bearer header on the REST path.
                        request.setAuthorizationToken(ssoid);
                        // Rechecked because the view may have gone while the token was fetched; if
                        // so no request is made.
                        if (mView.get() != null) {
                            if (FlavorsUtil.Companion.isBff()) {
                                getStorageInfoBFF(request);
                            } else {
                                getStorageInfo(request);
                            }
                        }
                    }

                    @Override
                    public void tokenError(String firebaseToken, int code) {
                        // Token failures are counted as error internal whether or not the view is
                        // still there.
                        appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_ERROR_INTERNAL);
                        if (mView.get() != null) {
                            mView.get().onCloudStorageFailure();
                        }
                    }
                });
            }
        } else {
            Logger.error(TAG, "Invalid view for CloudStorage");
        }
    }

    private void getStorageInfoBFF(final CloudStorageRequest request) {
        // observeForever is not tied to any lifecycle, so onChanged runs for each value the
        // LiveData emits whether or not the view is still present.
        packageInfoInteractor.getStorageInfo(request).observeForever(new Observer<GetStorageInfoResult>() {
            @Override
            public void onChanged(@Nullable GetStorageInfoResult result) {
                final CloudStorageView view = mView.get();
                // A null throwable counts as success; requireNonNull then makes a missing package
                // response throw NullPointerException instead of caching null.
                if (result.getThrowable() == null) {
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_SUCCESS);
                    // Unlike the REST path, analytics and caching happen even when the view is
                    // gone; the response is mapped twice, once for the cache and once for the
                    // view.
                    apiCache.put(ApiCache.ApiName.Companion.getCLOUD_STORAGE(), GetStorageMapper.Companion.mapper(Objects.requireNonNull(result.getPackageResponse())));
                    if (view != null) {
                        view.onCloudStorageSuccess(GetStorageMapper.Companion.mapper(result.getPackageResponse()));
                    }
                } else {
                    // The label is the prefix plus the result code, so code 500 gives error 500.
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_ERROR + result.getCode());
                    if (view != null) {
                        view.onCloudStorageFailure();
                    }
                    Logger.error(TAG, result.getState(), result.getThrowable());
                }
            }
        });
    }

    private void getStorageInfo(final CloudStorageRequest request) {
        // The header is Bearer followed by the ssoid stored in tokenSuccess; version and carrier
        // come from the request and the last argument from the landing_login preference.
        mApi.getStorageSpace(
                "Bearer " + request.getAuthorizationToken(),
                request.getVersion(),
                request.getCarrier(),
                mAppPref.getBoolPreference("landing_login"))
                .enqueue(new RestResponse<>(new FsRestCallback<CloudStorageResponse>() {
                    @Override
                    public void onFsApiResponse(Call<CloudStorageResponse> call, @NonNull CloudStorageResponse response) {
                        // If the view is gone the whole response is ignored, with no analytics
                        // event and no cache write; a response with no data counts as failure.
                        if (mView.get() != null) {
                            if (response.getData() != null) {
                                appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_SUCCESS);
                                apiCache.put(ApiCache.ApiName.Companion.getCLOUD_STORAGE(), response.getData());
                                mView.get().onCloudStorageSuccess(response.getData());
                            } else {
                                appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_ERROR + response.getCode());
                                mView.get().onCloudStorageFailure();
                            }
                        }
                    }

                    @Override
                    public void onFsApiFailure(Call<CloudStorageResponse> call, FsResponseError response) {
                        // Failures are counted before the view check, so they are logged to
                        // analytics even when the view is gone; the error log runs only with a
                        // view present.
                        appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_ERROR + response.getCode());
                        if (mView.get() != null) {
                            mView.get().onCloudStorageFailure();
                            Logger.error(TAG, response.getStatus(), response.getThrowable());
                        }
                    }
                }));
    }

    /**
     * Always returns true; nothing in the presenter's state affects it.
     */
    public boolean isStorageUsedInUnlimitedSync() {
        return true;
    }
}
