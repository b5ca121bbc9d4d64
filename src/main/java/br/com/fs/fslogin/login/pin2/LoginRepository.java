/*
 * Wraps two asynchronous Retrofit calls made through PinRepository. Each method returns a LiveData
 * at once, and one LoginResult is posted to it later from the request callback. requestCustomToken
 * exchanges an access token for a custom token and logs analytics events. requestTrial provisions
 * a trial and records the HTTP code. Callers must observe the returned LiveData, because nothing
 * is set on it until the network call completes.
 */
package br.com.fs.fslogin.login.pin2;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.net.HttpURLConnection;

import br.com.fs.fslogin.analytics.AnalyticsHelper;
import br.com.fs.fslogin.login.auth.LoginResult;
import br.com.fs.fslogin.login.auth.LoginStatus;
import br.com.fs.fslogin.rest.DataEnvelope;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository {

    /**
     * A single PinRepository builds the calls for both requests made by this repository.
     */
    private PinRepository api = new PinRepository();

    public LiveData<LoginResult> requestCustomToken(String accessToken,
                                                     String carrier,
                                                     boolean isLandline){

        // Each call gets its own LiveData and result, so a caller observes only the outcome of its
        // own request.
        final MutableLiveData<LoginResult> liveData = new MutableLiveData<>();
        final LoginResult nr = new LoginResult();

        api.authorizeWithCarrier(accessToken,
                carrier,
                isLandline).enqueue(new Callback<DataEnvelope>() {
            @Override
            public void onResponse(Call<DataEnvelope> call, Response<DataEnvelope> response) {

                // Success is decided by a non-null body, not by the status code. Retrofit gives a
                // body only for 2xx responses, so a 404 falls into the else branch and is logged
                // as "error 404".
                if(response != null && response.body() != null){
                    AnalyticsHelper.trackEvent("login services",
                            "provisioning", "success");
                    nr.setState(LoginStatus.SUCCESS_FS_CUSTOM_TOKEN);
                    // The custom token is taken from the envelope's data field.
                    nr.setToken(response.body().data);
                }
                else {
                    AnalyticsHelper.trackEvent("login services",
                            "provisioning", "error "+response.code());
                    nr.setState(LoginStatus.ERROR_FS_CUSTOM_TOKEN);
                }
                // postValue may be called from any thread, and observers receive the value on the
                // main thread.
                liveData.postValue(nr);
            }

            @Override
            public void onFailure(Call<DataEnvelope> call, Throwable t) {
                AnalyticsHelper.trackEvent("login services",
                        "provisioning", "error internal");
                // A transport failure has no response or code, so it is logged as "error internal"
                // and mapped to the same error state.
                nr.setState(LoginStatus.ERROR_FS_CUSTOM_TOKEN);
                liveData.postValue(nr);
            }
        });
        return liveData;
    }

    public LiveData<LoginResult> requestTrial(String msisdn, String appId,
                                               boolean isBff){

        final MutableLiveData<LoginResult> liveData = new MutableLiveData<>();
        final LoginResult nr = new LoginResult();

        api.provisionAuthorization(msisdn,
                appId,
                isBff)
                .enqueue(new Callback<DataEnvelope>() {
                    @Override
                    public void onResponse(Call<DataEnvelope> call, Response<DataEnvelope> response) {
                        // Only exactly 200 counts as a trial success here, so a 204 becomes
                        // TRIAL_ERROR even though Retrofit treats it as successful.
                        if(response != null && response.code() == HttpURLConnection.HTTP_OK){
                            nr.setState(LoginStatus.TRIAL_SUCCESS);
                            nr.setCode(response.code());
                        }
                        else {
                            nr.setState(LoginStatus.TRIAL_ERROR);
                            assert response != null;
                            nr.setCode(response.code());
                        }

                        liveData.postValue(nr);
                    }

                    @Override
                    public void onFailure(Call<DataEnvelope> call, Throwable t) {
                        // No HTTP code is set when the request fails without a response.
                        nr.setState(LoginStatus.TRIAL_ERROR);
                        liveData.postValue(nr);
                    }
                });
        return liveData;
    }

}
