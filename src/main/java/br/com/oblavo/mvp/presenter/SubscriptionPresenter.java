/*
 * Sends the subscription request through the Retrofit SubscriptionApi and reports the result to a
 * weakly held SubscriptionView. get enqueues the call, and Retrofit then invokes one of the two
 * callbacks. Each callback marks the request complete with the request's authorization token
 * before it reports success or failure.
 */
package br.com.oblavo.mvp.presenter;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.mvp.views.AbstractView;
import br.com.oblavo.mvp.views.SubscriptionView;
import br.com.oblavo.rest.api.SubscriptionApi;
import br.com.oblavo.rest.request.SubscriptionRequest;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final public class SubscriptionPresenter extends AbstractPresenter<SubscriptionRequest> {

    private static final String TAG = "SubscriptionPresenter";
    private final SubscriptionApi mApi;
    private final WeakReference<SubscriptionView> mView;

    /**
     * Default constructor.
     *
     * @param api  The SubscriptionApi service API contract.
     * @param view The SubscriptionView contract.
     */
    public SubscriptionPresenter(SubscriptionApi api, WeakReference<SubscriptionView> view) {
        this.mApi = api;
        this.mView = view;
    }

    /**
     * Do a HTTP GET request using the Retrofit Service API.
     *
     * @param subscriptionRequest The request POJO.
     */
    @Override
    public void get(final SubscriptionRequest subscriptionRequest) {

        // The API receives the basic auth, msisdn, LaId, SMS command and carrier from the request;
        // the authorization token is used only for onRequestComplete.
        mApi.subscribe(subscriptionRequest.getBasicAuth(),
                subscriptionRequest.getMsisdn(),
                subscriptionRequest.getLaId(),
                subscriptionRequest.getSmsCommand(),
                subscriptionRequest.getCarrier()
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> subscriptionResponse) {


                // If the view has been collected, the response is dropped without any logging.
                if (mView.get() != null) {
                    mView.get().onRequestComplete(subscriptionRequest.getAuthorizationToken());
                    // isSuccessful holds only for HTTP codes 200 to 299, so a 4xx or 5xx reply
                    // still counts as failure.
                    if (subscriptionResponse.isSuccessful()) {
                        mView.get().onSubscriptionSuccess();
                        Logger.debug(SubscriptionPresenter.class.getSimpleName(), "subscription api success");
                    } else {
                        mView.get().onSubscriptionFailure();
                        Logger.debug(SubscriptionPresenter.class.getSimpleName(), "subscription api failure");
                    }
                }
            }

            // Runs when no HTTP response arrived, as on a network error. It is handled like an
            // unsuccessful response, plus an error log with the throwable.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mView.get() != null) {
                    mView.get().onRequestComplete(subscriptionRequest.getAuthorizationToken());

                    mView.get().onSubscriptionFailure();

                    Logger.error(TAG, "failure", t);

                    Logger.debug(SubscriptionPresenter.class.getSimpleName(), "subscription api failure");
                }
            }
        });
    }

    /**
     * @return the weak reference to the SubscriptionView.
     */
    @Override
    protected WeakReference<? extends AbstractView> getView() {
        return mView;
    }
}
