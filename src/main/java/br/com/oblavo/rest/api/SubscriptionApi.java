/*
 * Declares a single GET that sends msisdn, la, sms_command and partner as query parameters on the
 * base URL's own path, with an Authorization header, and types the reply body as String.
 */
package br.com.oblavo.rest.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SubscriptionApi {

    @GET(Api.API_ROOT_PATH)
    Call<String> subscribe(@Header(Api.Headers.AUTH) String authHeader,
                           @Query(Api.Query.SUBS_MSISDN) String msisdn,
                           @Query(Api.Query.SUBS_LA) String la,
                           @Query(Api.Query.SUBS_SMS_COMMAND) String smsCommand,
                           @Query(Api.Query.SUBS_PARTNER) String partner);
}
