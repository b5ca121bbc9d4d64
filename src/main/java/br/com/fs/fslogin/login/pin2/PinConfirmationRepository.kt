/*
 * Runs the PIN login flow: it sends a PIN, resends it, validates the typed code, exchanges a
 * custom token for an auth code, and signs in to the carrier Firebase app. Each public method
 * returns a new LiveData that later receives a single PinSession, built by a Retrofit callback or
 * a Firebase listener. Every outcome is logged through AnalyticsHelper, and the HTTP status code
 * is turned into a PinState through the PinRequestStatus, PinResendStatus and PinValidationStatus
 * enums. LoginIdentity.isBffEnabled() decides which response fields hold the token, the
 * transaction id and the auth code.
 */
package br.com.fs.fslogin.login.pin2

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.util.Log
import br.com.fs.fslogin.analytics.AnalyticsHelper
import br.com.fs.fslogin.login.pin.PinRequestStatus
import br.com.fs.fslogin.login.pin.PinResendStatus
import br.com.fs.fslogin.login.pin.PinSession
import br.com.fs.fslogin.login.pin.PinState
import br.com.fs.fslogin.login.pin.PinValidationStatus
import br.com.fs.fslogin.login.provider.LoginProvider
import br.com.fs.fslogin.rest.pin.AuthorizeResponse
import br.com.fs.fslogin.rest.pin.PinResponse
import br.com.fs.fslogin.utils.identity.LoginIdentity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PinConfirmationRepository {

    companion object {
        private val TAG = "PinConfirmationRepo"
        private val BEARER_PREFIX = "Bearer "
        private val LOGIN_SERVICES = "login services"
        private val ACTION_SEND_PIN = "send pin"
        private val ACTION_RESEND_PIN = "resend pin"
        private val ACTION_VALIDATE_PIN = "validate pin"
        private val ACTION_FIREBASE_AUTH = "firebase authentication"
        private val RESULT_SUCCESS = "success"
        private val ERROR_PREFIX = "error "
        private val ERROR_INTERNAL = "error internal"
    }

    private val errorPrefix = "Error: "
    private val okStatus = "OK"
    /**
     * All Retrofit calls below are built from this one PinRepository instance. Each network method
     * enqueues at most one call, and signInWithCustomToken does not use it at all.
     */
    private val api = PinRepository()

    /**
     * Returns an empty LiveData right away. It gets its PinSession from onResponse or onFailure,
     * which use postValue, so the value is delivered on the main thread.
     */
    fun requestPin(msisdn: String, locale: String,
                   smshash: String): LiveData<PinSession> {
        val response = MutableLiveData<PinSession>()
        val session = PinSession()
        api.sendPin(msisdn, locale, smshash).enqueue(object:
                Callback<PinResponse> {

            override fun onResponse(call: Call<PinResponse>,
                                    pinResponse: Response<PinResponse>) {

                pinResponse.body()?.apply {
                    // The feature flag selects the response shape. When it is on, the top-level
                    // transactionId becomes the token. When it is off, both token and
                    // transactionId come from data.
                    if (LoginIdentity.isBffEnabled()) {
                        session.token = pinResponse.body()?.transactionId
                    } else {
                        session.token = pinResponse.body()?.data?.token
                        session.transactionId = pinResponse.body()?.data?.transactionId
                    }
                }

                // Analytics only treats exactly 200 as success, so another 2xx code is logged as
                // "error 2xx".
                if(pinResponse.code() == 200) {
                    AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_SEND_PIN, RESULT_SUCCESS)
                } else {
                    AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_SEND_PIN, ERROR_PREFIX + pinResponse.code())
                }

                // The state depends only on the status code. A response with no body still gets
                // the state mapped from its code, but its token stays null.
                session.state = PinRequestStatus.fromCode(pinResponse.code()).toPinState()
                response.postValue(session)
            }

            override fun onFailure(call: Call<PinResponse>, t: Throwable) {
                AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_SEND_PIN, ERROR_INTERNAL)
                Log.d(TAG, errorPrefix, t)
                // A transport or conversion failure gives UNKNOWN_STATE with no token, because the
                // session was never filled.
                session.state = PinState.UNKNOWN_STATE
                response.postValue(session)
            }
        })

        return response
    }

    /**
     * Resends the PIN for an existing transaction. PinSendCallback keeps transactionId so it can
     * put it back into the session.
     */
    fun confirmPin(transactionId: String,
                   smshash: String): LiveData<PinSession> {
        val response = MutableLiveData<PinSession>()
        val session = PinSession()

        api.resendPin(transactionId, smshash)
                .enqueue(PinSendCallback(session, transactionId, response))

        return response
    }

    fun validatePin(token: String?,
                    pinCode: String?): LiveData<PinSession> {
        val response = MutableLiveData<PinSession>()
        val session = PinSession()

        session.token = token
        session.msisdn = pinCode

        // Both early exits set the LiveData synchronously with value, so observers get the result
        // with no network round trip.
        if(token == null || pinCode == null) {
            session.state = PinState.ERROR_INVALID_TRANSACTION_ID_PINCODE
            response.value = session
        } else {
            // Dashes are removed only for this length check. For example, "123-456" counts as 6
            // and is sent, while "12-345" counts as 5 and is rejected. The unstripped pinCode is
            // what goes to the API.
            if (pinCode.replace("-","").length < 6) {
                session.state = PinState.INVALID_COUNT_PINCODE
                response.value = session
            } else {
                api.validatePin(token, pinCode)
                        .enqueue(PinResendCallback(session, response))
            }
        }

        return response
    }

    fun exchangeCustomToken(customToken: String): LiveData<PinSession> {
        val liveData = MutableLiveData<PinSession>()
        val session = PinSession()

        api.authorizeFsToken(
                token = customToken
        ).enqueue(object : Callback<AuthorizeResponse> {

            override fun onResponse(call: Call<AuthorizeResponse>, response: Response<AuthorizeResponse>) {

                // This flag becomes true only when a body is present and authorization.returning
                // equals "OK". A missing body leaves it false.
                var authorized = false
                response.body()?.apply {
                    val payload = response.body()?.authorization
                    if (payload?.returning == okStatus) {
                        session.authCode = payload?.customToken
                        authorized = true
                    } else {
                        session.state = PinState.ERROR_AUTHENTICATION_FAILED
                    }
                }

                // The status code overrides the body. For example, 200 with "OK" gives
                // SUCCESS_VALIDATE_AUTH, 200 without "OK" gives ERROR_AUTHENTICATION_FAILED, and
                // 401 gives ERROR_AUTHORIZATION even if the body said "OK".
                if (response.code() in 200..299) {
                    if (authorized) {
                        session.state = PinState.SUCCESS_VALIDATE_AUTH
                        AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_VALIDATE_PIN, RESULT_SUCCESS)
                    } else {
                        session.state = PinState.ERROR_AUTHENTICATION_FAILED
                        AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_VALIDATE_PIN, ERROR_PREFIX + response.code())
                    }
                } else {
                    session.state = PinState.ERROR_AUTHORIZATION
                    AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_VALIDATE_PIN, ERROR_PREFIX + response.code())
                }

                liveData.value = session
            }

            override fun onFailure(call: Call<AuthorizeResponse>, t: Throwable) {
                AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_VALIDATE_PIN, ERROR_INTERNAL)
                // Unlike the other network methods, a transport failure here gives
                // ERROR_AUTHENTICATION_FAILED rather than UNKNOWN_STATE.
                session.state = PinState.ERROR_AUTHENTICATION_FAILED
                liveData.value = session
            }
        })

        return liveData
    }

    fun signInWithCustomToken(customToken: String?): LiveData<PinSession> {
        val response = MutableLiveData<PinSession>()
        val session = PinSession()

        // The named FirebaseApp must already be initialized. Otherwise FirebaseApp.getInstance
        // throws here, before any LiveData is returned.
        val firebaseApp = FirebaseApp.getInstance(LoginProvider.FIREBASE_APP_NAME_CARRIER)

        customToken?.let { token ->
            FirebaseAuth.getInstance(firebaseApp).signInWithCustomToken(token)
                    .addOnSuccessListener { authResult ->
                        if (authResult.user != null) {
                            AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_FIREBASE_AUTH, RESULT_SUCCESS)
                            // The authCode stored on success is the custom token passed in, not a
                            // value taken from the AuthResult.
                            session.authCode = token
                            session.state = PinState.SUCCESS_AUTHENTICATED

                            response.value = session
                        }
                    }
                    .addOnFailureListener {
                        AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_FIREBASE_AUTH, ERROR_INTERNAL)
                        session.state = PinState.ERROR_AUTHENTICATION_FAILED
                        response.value = session
                    }
        } ?: run {
            AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_FIREBASE_AUTH, ERROR_INTERNAL)
            session.state = PinState.ERROR_AUTHENTICATION_FAILED
            response.value = session
        }

        return response
    }

    /**
     * Handles the resend response. It keeps the transactionId the resend was made with, so the
     * session's token can be set from it whatever the body contains.
     */
    private class PinSendCallback(private val session: PinSession,
                                  private val transactionId: String,
                                  private val response: MutableLiveData<PinSession>)
        : Callback<PinResponse> {

        override fun onResponse(call: Call<PinResponse>, pinResponse: Response<PinResponse>) {
            // With the flag on, the token is taken from the top-level transactionId. With it off,
            // only data.transactionId is read. The status handling below then overwrites the token
            // in every branch.
            if (LoginIdentity.isBffEnabled()) {
                session.token = pinResponse.body()?.transactionId
            } else {
                session.transactionId = pinResponse.body()?.data?.transactionId
            }

            if(pinResponse.code() == 200) {
                AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_RESEND_PIN, RESULT_SUCCESS)
            } else {
                AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_RESEND_PIN, ERROR_PREFIX + pinResponse.code())
            }

            // An expired or invalid transaction drops the token; any other result keeps the current one
            PinResendStatus.fromCode(pinResponse.code()).let {
                when (it) {
                    // The expired and invalid transaction cases are handled the same way: the
                    // token is cleared and isPinValid is set to true.
                    PinResendStatus.ERROR_EXPIRED_TRANSACTION_ID -> {
                        session.token = null
                        session.isPinValid = true
                    }
                    PinResendStatus.ERROR_INVALID_TRANSACTION_ID -> {
                        session.token = null
                        session.isPinValid = true
                    }
                    else -> {
                        // Any other status, including 200, replaces the token with the original
                        // transactionId and sets isPinValid to false.
                        session.token = transactionId
                        session.isPinValid = false
                    }
                }
                session.state = it.toPinState()
            }
            response.postValue(session)
        }

        override fun onFailure(call: Call<PinResponse>, t: Throwable) {
            AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_RESEND_PIN, ERROR_INTERNAL)
            session.state = PinState.UNKNOWN_STATE
            // On failure the session keeps the original transactionId as its token, so the caller
            // still holds the transaction together with UNKNOWN_STATE.
            session.token = transactionId
            response.postValue(session)
        }
    }

    /**
     * Completes validatePin. The session already carries the token and the code, and this callback
     * adds the auth code and a state mapped through PinValidationStatus.
     */
    private class PinResendCallback(private val session: PinSession,
                                    private val response: MutableLiveData<PinSession>) : Callback<PinResponse> {

        override fun onResponse(call: Call<PinResponse>, pinResponse: Response<PinResponse>) {

            pinResponse.body()?.apply {
                // With the flag on, the auth code is the top-level fsCustomToken. With it off, it
                // is data.authCode. Both are read only when a body is present.
                if (LoginIdentity.isBffEnabled()) {
                    session.authCode = pinResponse.body()?.fsCustomToken
                } else {
                    session.authCode = pinResponse.body()!!.data.authCode
                }
            }

            if(pinResponse.code() == 200) {
                AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_VALIDATE_PIN, RESULT_SUCCESS)
            } else {
                AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_VALIDATE_PIN, ERROR_PREFIX + pinResponse.code())
            }

            // The state comes from the status code alone. A non-200 response with a body can still
            // carry an authCode next to an error state.
            PinValidationStatus.fromCode(pinResponse.code()).let {
                session.state = it.toPinState()
            }
            response.postValue(session)
        }

        override fun onFailure(call: Call<PinResponse>, t: Throwable) {
            AnalyticsHelper.trackEvent(LOGIN_SERVICES, ACTION_VALIDATE_PIN, ERROR_INTERNAL)
            // Only the state is set here, so authCode stays null while the token and code from
            // validatePin remain.
            session.state = PinState.UNKNOWN_STATE
            response.postValue(session)
        }
    }

}
