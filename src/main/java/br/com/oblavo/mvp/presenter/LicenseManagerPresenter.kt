/*
 * Runs the license screens' read, delete, consume, update and share requests for a view that is
 * held only weakly. Each public entry point reports the start to the view, checks that the current
 * user is authenticated, fetches a token and writes it into the request object. It then sends the
 * request either through the B2B interactor, whose LiveData results are observed, or through a
 * Retrofit call wrapped in RestResponse, depending on FlavorsUtil.isBff(). Results go back to the
 * view through paired callbacks, and read results and the admin-marked list are stored in apiCache
 * under READ_ALL_LICENSE.
 */
package br.com.oblavo.mvp.presenter

import br.com.fs.core.cache.ApiCache
import br.com.fs.core.utils.GsonProvider
import br.com.fs.core.utils.Logger
import br.com.fs.fslogin.login.provider.LoginProvider
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseSignoutResponse
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse
import br.com.oblavo.analytics.AppAnalytics
import br.com.oblavo.bff.getLincenseInfo.LicenseB2BInteractorImpl
import br.com.oblavo.mvp.views.AbstractView
import br.com.oblavo.mvp.views.LicenseManagerView
import br.com.oblavo.pref.AppPref
import br.com.oblavo.rest.api.AgregadorApi
import br.com.oblavo.rest.api.FsRestCallback
import br.com.oblavo.rest.api.LicenseApi
import br.com.oblavo.rest.request.LicenseShareRequest
import br.com.oblavo.rest.response.FsResponse
import br.com.oblavo.rest.response.FsResponseError
import br.com.oblavo.rest.response.RestResponse
import br.com.oblavo.rest.response.fs.CreateLicenseResponse
import br.com.oblavo.rest.response.fs.License
import br.com.oblavo.rest.response.fs.LicenseResponse
import br.com.oblavo.rest.response.fs.LicenseResponseData
import br.com.oblavo.utils.CollectionUtils
import br.com.oblavo.utils.FirebaseLoginUtils
import br.com.oblavo.utils.FlavorsUtil
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * The request object is shared between the entry points and their helpers, and the token fetched
 * in each entry point is written into it before any network call reads it.
 */
class LicenseManagerPresenter(
    private val mApi: LicenseApi,
    private val mAgregadorApi: AgregadorApi,
    private val mView: WeakReference<LicenseManagerView>?,
    private val mEventBus: EventBus,
    private val mAppPref: AppPref,
    private val appAnalytics: AppAnalytics,
    private val apiCache: ApiCache<*>
) : AbstractPresenter<LicenseManagerRequest>() {
    /**
     * Serves the BFF flavor. Each of its calls returns LiveData that this presenter observes with
     * observeForever, so results arrive without a lifecycle owner.
     */
    val licenceInteractor = LicenseB2BInteractorImpl()

    /**
     * Returns the weak view reference to AbstractPresenter, which may be null.
     */
    override fun getView(): WeakReference<out AbstractView>? = mView

    /**
     * Loads all licenses. The view is told once before the token fetch (onRequestSubmit) and again
     * when the request ends (onRequestComplete).
     */
    override operator fun get(licenseManagerRequest: LicenseManagerRequest) {
        // A null reference means no view was ever supplied, so the method only logs. A reference
        // whose target was collected still goes on to fetch the token.
        if (mView != null) {
            if (mView.get() != null) {
                // Signals submission before the asynchronous token fetch, so the view can show
                // progress while it waits.
                mView.get()!!.onRequestSubmit()
            }
            // Every later step, including the token fetch, runs only when this check passes.
            if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
                // Each call asks LoginProvider with true as the first argument. The token arrives
                // in the callback and not as a return value.
                LoginProvider.getTokenForCurrentUser(true, object : LoginFirebaseTokenResponse {
                    override fun tokenSuccess(token: String, idToken: String) {
                        // The token is stored on the request because the helper methods read it
                        // from there, both for authorization and for onRequestComplete.
                        licenseManagerRequest.authorizationToken = token
                        // Only this read path skips the network call when the view is gone.
                        // Delete, consume, update and share dispatch even without a view.
                        if (mView!!.get() != null) {
                            // The flavor decides the transport: the interactor for BFF, LicenseApi
                            // otherwise.
                            if (FlavorsUtil.isBff()) {
                                getReadAllLicensesBFF(licenseManagerRequest)
                            } else {
                                getReadAllLicenses(licenseManagerRequest)
                            }
                        }
                    }

                    // A token failure gives a read failure with INVALID_TOKEN_CODE (-1), with no
                    // onRequestError, unlike the other operations.
                    override fun tokenError(message: String, result: Int) {
                        if (mView!!.get() != null) {
                            mView!!.get()!!.onReadAllFailure(INVALID_TOKEN_CODE)
                            // The token passed here is whatever the request already held, because
                            // the failed fetch did not overwrite it.
                            mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        }
                    }
                })
            }
        } else {
            Logger.error(TAG, "Invalid view for LicenseManagerFragment")
        }
    }

    /**
     * Calls LicenseApi.readAllLicense with the request's basic auth, version, carrier and token.
     */
    private fun getReadAllLicenses(licenseManagerRequest: LicenseManagerRequest) {
        // The landing_login preference is read at call time and sent with every Retrofit request
        // in this class.
        mApi.readAllLicense(licenseManagerRequest.basicAuth, licenseManagerRequest.version, licenseManagerRequest.carrier, licenseManagerRequest.authorizationToken, mAppPref.getBoolPreference("landing_login"))
            .enqueue(RestResponse(object : FsRestCallback<LicenseResponse> {
                override fun onFsApiResponse(call: Call<LicenseResponse>, response: LicenseResponse) {
                    if (mView!!.get() != null) {
                        // The cache is written before the view callbacks, so a view reading
                        // READ_ALL_LICENSE during onReadAllSuccess sees the new data. Nothing is
                        // cached if the view is gone.
                        apiCache.put(ApiCache.ApiName.READ_ALL_LICENSE, response.data!!)

                        mView.get()!!.onReadAllSuccess(response.data)
                        mView.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                    }
                }

                // On failure the order is onRequestError, then onReadAllFailure, then
                // onRequestComplete, with the error logged afterwards.
                override fun onFsApiFailure(call: Call<LicenseResponse>, t: FsResponseError) {
                    if (mView!!.get() != null) {
                        mView.get()!!.onRequestError(t.status)
                        mView.get()!!.onReadAllFailure(t.code)
                        mView.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        Logger.error(TAG, t.status, t.throwable)
                    }
                }
            }))
    }

    /**
     * Reads licenses through the interactor. Each emitted value is handled the same way as a
     * Retrofit success.
     */
    private fun getReadAllLicensesBFF(licenseManagerRequest: LicenseManagerRequest) {
        licenceInteractor.getLicenseInfo(licenseManagerRequest).observeForever {
            if (mView!!.get() != null) {
                // A null emission gives no success or failure callback, only onRequestComplete,
                // and the cache is left unchanged.
                if (it != null) {
                    apiCache.put(ApiCache.ApiName.READ_ALL_LICENSE, it)
                    mView.get()!!.onReadAllSuccess(it)
                    mView.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                } else {
                    mView.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                }
            }
        }
    }

    /**
     * Deletes the license identified by the request's licenseId, after the same submit,
     * authentication and token steps as get.
     */
    override fun delete(licenseManagerRequest: LicenseManagerRequest) {
        if (mView != null) {
            if (mView.get() != null) {
                mView.get()!!.onRequestSubmit()
            }
            if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
                LoginProvider.getTokenForCurrentUser(true, object : LoginFirebaseTokenResponse {
                    override fun tokenSuccess(token: String, idToken: String) {
                        licenseManagerRequest.authorizationToken = token
                        // Dispatches whether or not the view is still alive. The helpers check the
                        // view only when the result arrives.
                        if (FlavorsUtil.isBff()) {
                            deleteLicenseBFF(licenseManagerRequest)
                        } else {
                            deleteLicense(licenseManagerRequest)
                        }
                    }

                    override fun tokenError(message: String, result: Int) {
                        // The analytics event is logged before the view check, so it is recorded
                        // even when the view is gone.
                        appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_DELETE, ANALYTICS_ERROR_INTERNAL)
                        if (mView!!.get() != null) {
                            mView!!.get()!!.onRequestError(INVALID_TOKEN)
                            mView!!.get()!!.onDeleteFailure(INVALID_TOKEN_CODE)
                            mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        }
                    }
                })
            }
        } else {
            Logger.error(TAG, INVALIDATE_MESSAGE)
        }
    }

    /**
     * Handles the interactor's delete result. Success and failure are told apart by the response's
     * throwable, not by a status code.
     */
    fun deleteLicenseBFF(licenseManagerRequest: LicenseManagerRequest) {
        licenceInteractor.deleteLicense(licenseManagerRequest).observeForever { response ->
            if (mView?.get() != null) {
                // A null response also takes this branch, so onDeleteSuccess then receives null
                // data.
                if (response?.throwable == null) {
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_DELETE, ANALYTICS_LABEL_SUCCESS)
                    mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                    mView!!.get()!!.onDeleteSuccess(response?.data)
                } else {
                    // The label is the error prefix joined to the code. For example, code 404
                    // gives "error 404".
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_DELETE, ANALYTICS_LABEL_ERROR + response.code)
                    mView?.get()!!.onRequestError(response.status)
                    mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                    mView!!.get()!!.onDeleteFailure(response.code)

                    Logger.error(TAG, response.status, response.throwable)
                }
            }
        }
    }

    /**
     * Retrofit delete via LicenseApi.deleteLicense. Success and failure both log a delete
     * analytics event before the view calls.
     */
    fun deleteLicense(licenseManagerRequest: LicenseManagerRequest) {
        mApi.deleteLicense(licenseManagerRequest.basicAuth, licenseManagerRequest.version, licenseManagerRequest.carrier, licenseManagerRequest.licenseId, licenseManagerRequest.authorizationToken, mAppPref.getBoolPreference("landing_login"))
            .enqueue(RestResponse(object : FsRestCallback<LicenseResponse> {
                override fun onFsApiResponse(call: Call<LicenseResponse>, response: LicenseResponse) {
                    if (mView?.get() != null) {
                        appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_DELETE, ANALYTICS_LABEL_SUCCESS)
                        // For delete, consume and update, onRequestComplete comes before the
                        // success callback. For reads, it comes after.
                        mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        mView!!.get()!!.onDeleteSuccess(response.data)
                    }
                }

                override fun onFsApiFailure(call: Call<LicenseResponse>, t: FsResponseError) {
                    if (mView?.get() != null) {
                        appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_DELETE, ANALYTICS_LABEL_ERROR + t.code)
                        mView!!.get()!!.onRequestError(t.status)
                        mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        mView!!.get()!!.onDeleteFailure(t.code)

                        Logger.error(TAG, t.status, t.throwable)
                    }
                }
            }))
    }

    /**
     * Consumes (creates) a license for this device. Token failure reports onCreateFailure with
     * INVALID_TOKEN_CODE.
     */
    override fun post(licenseManagerRequest: LicenseManagerRequest) {
        if (mView != null) {
            if (mView.get() != null) {
                mView.get()!!.onRequestSubmit()
            }
            if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
                LoginProvider.getTokenForCurrentUser(true, object : LoginFirebaseTokenResponse {
                    override fun tokenSuccess(token: String, idToken: String) {
                        licenseManagerRequest.authorizationToken = token

                        if (FlavorsUtil.isBff()) {
                            consumeLicenseBFF(licenseManagerRequest)
                        } else {
                            consumeLicense(licenseManagerRequest)
                        }
                    }

                    override fun tokenError(message: String, result: Int) {
                        if (mView!!.get() != null) {
                            // Unlike delete, this analytics event is logged only when the view is
                            // still alive.
                            appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_CONSUME, ANALYTICS_ERROR_INTERNAL)
                            mView!!.get()!!.onRequestError(INVALID_TOKEN)
                            mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                            mView!!.get()!!.onCreateFailure(INVALID_TOKEN_CODE)
                        }
                    }
                })
            }
        } else {
            Logger.error(TAG, INVALIDATE_MESSAGE)
        }
    }

    /**
     * Interactor version of consume. It gives the same analytics events and callback order as
     * consumeLicense.
     */
    fun consumeLicenseBFF(licenseManagerRequest: LicenseManagerRequest) {
        licenceInteractor.consumeLicense(licenseManagerRequest).observeForever { response ->
            if (mView?.get() != null) {
                if (response?.throwable == null) {
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_CONSUME, ANALYTICS_LABEL_SUCCESS)
                    mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                    mView!!.get()!!.onCreateSuccess(response?.data)
                } else {
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_CONSUME, ANALYTICS_LABEL_ERROR + response.code)
                    // In this branch the response is non-null, because its throwable was non-null,
                    // so the safe calls have no effect.
                    mView!!.get()!!.onRequestError(response?.status)
                    mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                    mView!!.get()!!.onCreateFailure(response!!.code)

                    Logger.error(TAG, response?.status, response?.throwable)
                }
            }
        }
    }

    /**
     * Sends the user name, device name, device id, OS type and version and push id through
     * LicenseApi.createLicense. Success passes the CreateLicenseResponse data to onCreateSuccess.
     */
    fun consumeLicense(licenseManagerRequest: LicenseManagerRequest) {
        mApi.createLicense(licenseManagerRequest.basicAuth, licenseManagerRequest.version, licenseManagerRequest.carrier, licenseManagerRequest.authorizationToken, licenseManagerRequest.userName, licenseManagerRequest.deviceName, licenseManagerRequest.deviceId, licenseManagerRequest.osType, licenseManagerRequest.osVersion, licenseManagerRequest.pushId, mAppPref.getBoolPreference("landing_login"))
            .enqueue(RestResponse(object : FsRestCallback<CreateLicenseResponse> {
                override fun onFsApiResponse(call: Call<CreateLicenseResponse>, response: CreateLicenseResponse) {

                    if (mView?.get() != null) {
                        appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_CONSUME, ANALYTICS_LABEL_SUCCESS)
                        mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        mView!!.get()!!.onCreateSuccess(response.data)
                    }
                }

                override fun onFsApiFailure(call: Call<CreateLicenseResponse>, t: FsResponseError) {
                    if (mView?.get() != null) {
                        appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION_CONSUME, ANALYTICS_LABEL_ERROR + t.code)
                        mView!!.get()!!.onRequestError(t.status)
                        mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        mView!!.get()!!.onCreateFailure(t.code)

                        Logger.error(TAG, t.status, t.throwable)
                    }
                }
            }))
    }

    /**
     * Updates an existing license. Update logs no analytics events in any path.
     */
    override fun put(licenseManagerRequest: LicenseManagerRequest) {
        if (mView != null) {
            if (mView.get() != null) {
                mView.get()!!.onRequestSubmit()
            }
            if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
                LoginProvider.getTokenForCurrentUser(true, object : LoginFirebaseTokenResponse {
                    override fun tokenSuccess(token: String, idToken: String) {
                        licenseManagerRequest.authorizationToken = token

                        if (FlavorsUtil.isBff()) {
                            updateLicenseBFF(licenseManagerRequest)
                        } else {
                            updateLicense(licenseManagerRequest)
                        }
                    }

                    override fun tokenError(message: String, result: Int) {
                        if (mView!!.get() != null) {
                            mView!!.get()!!.onRequestError(INVALID_TOKEN)
                            mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                            mView!!.get()!!.onUpdateFailure(INVALID_TOKEN_CODE)
                        }
                    }
                })
            }
        } else {
            Logger.error(TAG, INVALIDATE_MESSAGE)
        }
    }

    /**
     * Interactor update. A null response counts as success and passes null to onUpdateSuccess.
     */
    fun updateLicenseBFF(licenseManagerRequest: LicenseManagerRequest) {
        licenceInteractor.updateLicense(licenseManagerRequest).observeForever { response ->
            if (mView?.get() != null) {
                if (response?.throwable == null) {
                    mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                    mView!!.get()!!.onUpdateSuccess(response?.data)
                } else {
                    mView?.get()!!.onRequestError(response?.status)
                    mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                    mView!!.get()!!.onUpdateFailure(response!!.code)

                    Logger.error(TAG, response.status, response.throwable)
                }
            }
        }
    }

    /**
     * Sends licenseId, user name, device name and push id through LicenseApi.updateLicense. Device
     * id and OS fields are not sent, unlike create.
     */
    fun updateLicense(licenseManagerRequest: LicenseManagerRequest) {
        mApi.updateLicense(licenseManagerRequest.basicAuth, licenseManagerRequest.version, licenseManagerRequest.carrier, licenseManagerRequest.licenseId, licenseManagerRequest.authorizationToken, licenseManagerRequest.userName, licenseManagerRequest.deviceName, licenseManagerRequest.pushId, mAppPref.getBoolPreference("landing_login"))
            .enqueue(RestResponse(object : FsRestCallback<LicenseResponse> {
                override fun onFsApiResponse(call: Call<LicenseResponse>, response: LicenseResponse) {
                    if (mView?.get() != null) {
                        mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        mView!!.get()!!.onUpdateSuccess(response.data)
                    }
                }

                override fun onFsApiFailure(call: Call<LicenseResponse>, t: FsResponseError) {
                    if (mView?.get() != null) {
                        mView!!.get()!!.onRequestError(t.status)
                        mView!!.get()!!.onRequestComplete(licenseManagerRequest.authorizationToken)
                        mView!!.get()!!.onUpdateFailure(t.code)

                        Logger.error(TAG, t.status, t.throwable)
                    }
                }
            }))
    }

    /**
     * Marks the entry in the cached license list that matches myLicense under
     * License.DeviceIdComparator as admin, and stores the result in apiCache. A null data object,
     * or an empty list according to CollectionUtils.isEmpty, leaves the cache untouched.
     */
    fun setDeviceAdmin(myLicense: License, mLicenseResponseData: LicenseResponseData?) {
        // Logs the full license serialized to JSON with the shared Gson instance.
        Logger.debug(TAG, "My license details: " + GsonProvider.getInstance().gson.toJson(myLicense))
        mLicenseResponseData?.let {
            // Mark the current device's license as admin and cache the resulting list
            val licenseDataList = it.licenseDataList!!.toMutableList()
            if (!CollectionUtils.isEmpty(licenseDataList)) {
                // binarySearch needs the list sorted with the same comparator it searches with,
                // otherwise its index is meaningless.
                Collections.sort(licenseDataList, License.DeviceIdComparator())
                // Returns the match's index, or -(insertion point) - 1 when absent. For example, a
                // three-item list whose insertion point is 2 returns -3.
                val index = Collections.binarySearch(licenseDataList, myLicense, License.DeviceIdComparator())
                val cl = LicenseResponseData()
                // Any index of 0 or more is a match, so the data is rebuilt only when the device's
                // license is present.
                if (index > -1) {
                    Logger.debug(TAG, "We have our license listed lets mark it as admin so that we cannot delete it")
                    val oldLicense = licenseDataList[index]
                    // The copied list shares its License objects with the original, so the admin
                    // flag is also visible through the original data.
                    oldLicense.isAdmin = true
                    licenseDataList[index] = oldLicense
                    cl.active = it.active
                    cl.refreshToken = it.refreshToken
                    cl.licenseQuantity = it.licenseQuantity
                    // The list is re-sorted by License.NameComparator before caching, so the
                    // cached order is by name, not by device id.
                    Collections.sort(licenseDataList, License.NameComparator())
                    cl.licenseDataList = licenseDataList
                    apiCache.put(ApiCache.ApiName.READ_ALL_LICENSE, cl)
                } else {
                    // With no match, the original data object is cached as received, in its
                    // original order.
                    apiCache.put(ApiCache.ApiName.READ_ALL_LICENSE, it)
                }
            }
        }
    }

    /**
     * Signs out only when a user is logged in. Both the success and error callbacks ignore the
     * result.
     */
    fun signOut() {
        if (LoginProvider.isUserLogged()) {
            LoginProvider.signOutCurrentUser(object : LoginFirebaseSignoutResponse {
                override fun signoutSuccess() {

                }

                override fun signoutError(message: String) {
                }
            })
        }
    }

    /**
     * Shares a license using a LicenseShareRequest. It has the same submit, authentication and
     * token steps, but no analytics, and the failure callback takes no code.
     */
    fun shareLicense(licenseShareRequest: LicenseShareRequest) {
        if (mView != null) {
            if (mView.get() != null) {
                mView.get()!!.onRequestSubmit()
            }
            if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
                LoginProvider.getTokenForCurrentUser(true, object : LoginFirebaseTokenResponse {
                    override fun tokenSuccess(token: String, idToken: String) {
                        // The share request carries its own token field, which both share helpers
                        // read.
                        licenseShareRequest.authorizationToken = token

                        if (FlavorsUtil.isBff()) {
                            shareLicenseBFF(licenseShareRequest)
                        } else {
                            shareLicenseOld(licenseShareRequest)
                        }
                    }

                    override fun tokenError(message: String, result: Int) {
                        if (mView!!.get() != null) {
                            mView!!.get()!!.onRequestError(INVALID_TOKEN)
                            mView!!.get()!!.onRequestComplete(licenseShareRequest.authorizationToken)
                            mView!!.get()!!.onShareFailure()
                        }
                    }
                })
            }
        } else {
            Logger.error(TAG, "Invalid view for LicenseManagerShareFragment")
        }
    }

    /**
     * A result with no throwable is further split by its code: only 200 counts as success.
     */
    fun shareLicenseBFF(licenseShareRequest: LicenseShareRequest) {
        licenceInteractor.shareLicense(licenseShareRequest).observeForever { response ->
            if (mView?.get() != null) {
                if ((response?.throwable ?: null) == null) {
                    mView!!.get()!!.onRequestComplete(licenseShareRequest.authorizationToken)
                    // Codes such as 201 or 204 also go to onShareFailure, so only exactly 200
                    // counts as success.
                    if (response!!.code == 200) {
                        mView!!.get()!!.onShareSuccess()
                    } else {
                        mView!!.get()!!.onShareFailure()
                    }
                } else {
                    mView?.get()!!.onRequestError(response?.status)
                    mView!!.get()!!.onRequestComplete(licenseShareRequest.authorizationToken)
                    mView!!.get()!!.onShareFailure()

                    Logger.error(TAG, response!!.status, response.throwable)
                }
            }
        }
    }

    /**
     * Calls AgregadorApi rather than LicenseApi. The whole share request is the body, and the
     * token is sent with a "Bearer " prefix, unlike the raw token the LicenseApi calls get.
     */
    fun shareLicenseOld(licenseShareRequest: LicenseShareRequest) {
        mAgregadorApi.shareLicense("Bearer " + licenseShareRequest.authorizationToken, licenseShareRequest.version, licenseShareRequest.carrier, licenseShareRequest, mAppPref.getBoolPreference("landing_login"))
            .enqueue(RestResponse(object : FsRestCallback<FsResponse> {
                override fun onFsApiResponse(call: Call<FsResponse>, response: FsResponse) {
                    if (mView?.get() != null) {
                        mView!!.get()!!.onRequestComplete(licenseShareRequest.authorizationToken)
                        // Even a delivered response counts as success only with code 200.
                        // onRequestComplete runs first in both cases.
                        if (response.code == 200) {
                            mView!!.get()!!.onShareSuccess()
                        } else {
                            mView!!.get()!!.onShareFailure()
                        }
                    }
                }

                override fun onFsApiFailure(call: Call<FsResponse>, t: FsResponseError) {
                    if (mView?.get() != null) {
                        mView!!.get()!!.onRequestError(t.status)
                        mView!!.get()!!.onRequestComplete(licenseShareRequest.authorizationToken)
                        mView!!.get()!!.onShareFailure()

                        Logger.error(TAG, t.status, t.throwable)
                    }
                }
            }))
    }

    /**
     * Holds the log tag, the view error messages, the token-failure values and the analytics
     * category, action and label strings.
     */
    companion object {
        private val TAG = LicenseManagerPresenter::class.java.simpleName
        private val INVALIDATE_MESSAGE = "Invalid view for LicenseManagerDetailsFragment"
        private val INVALID_TOKEN = "Invalid Token"
        /**
         * Passed to the view's failure callbacks when the token fetch fails, in place of a server
         * code.
         */
        private val INVALID_TOKEN_CODE = -1

        private val ANALYTICS_CATEGORY = "login services"
        private val ANALYTICS_ACTION_DELETE = "license manager delete"
        private val ANALYTICS_ACTION_CONSUME = "license manager consume"
        private val ANALYTICS_LABEL_SUCCESS = "success"
        /**
         * The trailing space separates the label from the appended error code, as in "error 500".
         */
        private val ANALYTICS_LABEL_ERROR = "error "
        private val ANALYTICS_ERROR_INTERNAL = "error internal"
    }
}
