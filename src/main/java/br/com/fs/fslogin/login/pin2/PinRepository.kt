package br.com.fs.fslogin.login.pin2

import br.com.fs.fslogin.login.provider.LoginProvider
import br.com.fs.fslogin.rest.ApiClientFactory
import br.com.fs.fslogin.rest.BackendInterface
import br.com.fs.fslogin.rest.DataEnvelope
import br.com.fs.fslogin.rest.pin.AuthorizeRequest
import br.com.fs.fslogin.rest.pin.AuthorizeResponse
import br.com.fs.fslogin.rest.pin.PinRequest
import br.com.fs.fslogin.rest.pin.PinResponse
import br.com.fs.fslogin.rest.pin.ResendRequest
import br.com.fs.fslogin.rest.pin.ValidatePincodeRequest
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

/**
 * The login servers' calls: the phone-auth PIN service (send, resend, validate, authorize) on the auth base URL and
 * the hub's user provisioning and custom-token calls on the aggregator base URL.
 */
class PinRepository {

    private val factory = ApiClientFactory()

    private fun auth(): BackendInterface =
            factory.createRetrofit(factory.authBaseUrl).create(BackendInterface::class.java)

    private fun hub(): BackendInterface =
            factory.createRetrofit(factory.agregadorBaseUrl).create(BackendInterface::class.java)

    /** The phone-auth service knows the calling app by its Firebase API key. */
    private fun appAuthorization() = "Bearer " + LoginProvider.getConfig().apiKey

    fun sendPin(msisdn: String, locale: String, smshash: String): Call<PinResponse> =
            auth().sendPin(appAuthorization(), PinRequest(msisdn, locale, smshash))

    fun resendPin(transactionId: String, smshash: String): Call<PinResponse> =
            auth().resendPin(appAuthorization(), ResendRequest(transactionId, smshash))

    fun validatePin(token: String, pinCode: String): Call<PinResponse> =
            auth().validatePin(appAuthorization(), ValidatePincodeRequest(token, pinCode))

    fun authorizeFsToken(token: String): Call<AuthorizeResponse> =
            auth().authorize(appAuthorization(), AuthorizeRequest(token))

    /** Exchanges a carrier's access token (of a mobile or a landline user) for a custom token. */
    fun authorizeWithCarrier(accessToken: String, carrier: String, isLandline: Boolean): Call<DataEnvelope> =
            hub().createCustomToken(carrier, isLandline,
                    RequestBody.create(MediaType.parse("text/plain"), accessToken))

    /** Asks the hub to provision (start the trial of) the user whose id token is given. */
    fun provisionAuthorization(idToken: String, carrier: String, isLandline: Boolean): Call<DataEnvelope> =
            hub().verifyUser(idToken, carrier, isLandline)
}
