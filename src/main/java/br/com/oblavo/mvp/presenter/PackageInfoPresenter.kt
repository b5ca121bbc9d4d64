/*
 * Loads the user's package (plan) information and reports it to a weakly held view, and separately
 * works out a protection percentage for display. `get` requires a live view and an authenticated
 * user, fetches a fresh auth token, then sends the request either to the BFF interactor (for the
 * Vivo B2B flavor) or to the REST API. A successful result is stored in `apiCache` under
 * PACKAGE_INFO and in `AppCache` as the processed package plan, then delivered to the view. Each
 * outcome is also logged to analytics. `getProtection` runs a background task that counts enabled
 * protections and sends the percentage back to the view on the main thread.
 */
package br.com.oblavo.mvp.presenter

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.AsyncTask
import br.com.fs.core.cache.ApiCache
import br.com.fs.core.utils.AndroidUtils
import br.com.fs.core.utils.GsonProvider
import br.com.fs.core.utils.Logger
import br.com.fs.fslogin.login.provider.LoginProvider
import br.com.fs.fslogin.login.provider.callback.LoginFirebaseTokenResponse
import br.com.oblavo.analytics.AppAnalytics
import br.com.oblavo.bff.getPackageInfo.PackageInfoInteractorImpl
import br.com.oblavo.bff.getPackageInfo.api.GetPackageBFFResult
import br.com.oblavo.bff.getPackageInfo.model.PackageInfoMapper
import br.com.oblavo.cache.AppCache
import br.com.oblavo.mvp.views.AbstractView
import br.com.oblavo.mvp.views.PackageInfoView
import br.com.oblavo.pref.AppPref
import br.com.oblavo.rest.api.AgregadorApi
import br.com.oblavo.rest.api.FsRestCallback
import br.com.oblavo.rest.request.PackageRequest
import br.com.oblavo.rest.response.FsResponseError
import br.com.oblavo.rest.response.RestResponse
import br.com.oblavo.rest.response.fs.GetPackagesResponse
import br.com.oblavo.rest.response.fs.PackageInfoData
import br.com.oblavo.ui.models.Protection
import br.com.oblavo.utils.FirebaseLoginUtils
import br.com.oblavo.utils.FlavorsUtil
import br.com.oblavo.utils.PackagePlanUtils
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

/**
 * Because the view is held through a `WeakReference`, every callback re-reads it and does nothing
 * to the UI once it has been collected.
 */
class PackageInfoPresenter(private val mContext: Context, private val mPref: AppPref,
                           private val mApi: AgregadorApi,
                           private val mView: WeakReference<PackageInfoView>?,
                           private val mEventBus: EventBus,
                           private val appAnalytics: AppAnalytics,
                           private val apiCache: ApiCache<*>) : AbstractPresenter<PackageRequest>() {
    /**
     * Used only on the BFF path, whose results arrive through an observed LiveData instead of a
     * Retrofit callback.
     */
    private val packageInfoInteractor = PackageInfoInteractorImpl()

    val isStorageUnlimited: Boolean
        get() = PackagePlanUtils.isStorageUnlimited()

    override fun getView(): WeakReference<out AbstractView>? = mView

    /**
     * Returns silently when there is no view or no authenticated user, so in those cases the view
     * gets neither a success nor a failure callback.
     */
    override fun get(request: PackageRequest) {
        if (mView != null && mView.get() != null) {
            if (FirebaseLoginUtils.currentUserAuthenticated(mEventBus)) {
                LoginProvider.getTokenForCurrentUser(true, object : LoginFirebaseTokenResponse {

                    override fun tokenSuccess(token: String, newMail: String) {
                        request.authorizationToken = token

                        // The token callback is asynchronous, so the view may have gone away since
                        // the check in `get`.
                        if (mView!!.get() != null) {
                            if (FlavorsUtil.isVivoB2B()) {
                                getPackageBFF(request)
                            } else {
                                getPackageInfo(request)
                            }
                        }
                    }

                    // On a token error the cached PACKAGE_INFO entry is overwritten with null, so
                    // stale data is not served, and the view is told the request is complete
                    // before the failure.
                    override fun tokenError(uid: String, errorCode: Int) {
                        if (mView!!.get() != null) {

                            appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_ERROR_INTERNAL)
                            apiCache.put(ApiCache.ApiName.PACKAGE_INFO, null)
                            mView.get()!!.onRequestComplete(request.authorizationToken)
                            mView.get()!!.onPackageInfoFailure()
                        }
                    }
                })
            }
        }
    }

    fun getPackageBFF(request: PackageRequest) {
        // The handler runs for each value the returned LiveData emits.
        packageInfoInteractor.getPackageInfo(request).observeForever(object:Observer<GetPackageBFFResult> {
            override fun onChanged(result: GetPackageBFFResult?){
                if (result != null) {
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_SUCCESS )

                    // A missing response inside a non-null result takes the elvis branch below and
                    // is reported as a failure.
                    result.getPackageInfoResponse?.let {
                        apiCache.put(ApiCache.ApiName.PACKAGE_INFO, PackageInfoMapper.mapper(it))
                        AppCache.getInstance().put("app_cache:package_plan",
                            PackagePlanUtils.processPackageInfoData(mContext, PackageInfoMapper.mapper(it)))

                        mView!!.get()?.onPackageInfoSuccess(PackageInfoMapper.mapper(it))
                    } ?: mView!!.get()?.onPackageInfoFailure()

                    mView?.get()?.onRequestComplete(request.authorizationToken)
                } else {
                    // Here `result` is always null, so the logged label is the text "error null".
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_ERROR + result)
                    mView!!.get()?.onPackageInfoFailure()
                }
            }
        })
    }

    fun getPackageInfo(request:PackageRequest) {
        // The token is sent with a "Bearer " prefix, and the stored "landing_login" preference is
        // passed as the last argument.
        mApi.getPackageInfo("Bearer " + request.authorizationToken, request.version, request.carrier, mPref.getBoolPreference("landing_login")).enqueue(RestResponse(object : FsRestCallback<GetPackagesResponse> {

            override fun onFsApiResponse(call: Call<GetPackagesResponse>, response: GetPackagesResponse) {
                if (response.data != null) {
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_SUCCESS)

                    val packageInfo = response.data
                    apiCache.put(ApiCache.ApiName.PACKAGE_INFO, packageInfo)
                    AppCache.getInstance().put("app_cache:package_plan", PackagePlanUtils.processPackageInfoData(mContext, packageInfo))
                    mView!!.get()?.onPackageInfoSuccess(packageInfo)

                } else {
                    // The HTTP-like code is appended to the label, e.g. code 500 gives "error
                    // 500".
                    appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_ERROR + response.code)
                    mView!!.get()?.onPackageInfoFailure()
                }

                // Runs after both the data and no-data branches, so the view always learns the
                // request ended once a response is parsed.
                mView!!.get()?.onRequestComplete(request.authorizationToken)
            }

            // Analytics is logged even when the view is gone; cache clearing, view callbacks and
            // error logging happen only while the view is alive.
            override fun onFsApiFailure(call: Call<GetPackagesResponse>, t: FsResponseError) {
                appAnalytics.logFsEvent(ANALYTICS_CATEGORY, ANALYTICS_ACTION, ANALYTICS_LABEL_ERROR + t.code)
                if (mView != null && mView.get() != null) {
                    apiCache.put(ApiCache.ApiName.PACKAGE_INFO, null)
                    mView.get()?.onRequestComplete(request.authorizationToken)
                    mView.get()?.onPackageInfoFailure()

                    Logger.error(TAG, t.status, t.throwable)
                }

            }
        }))
    }

    /**
     * The data is logged as JSON before the task starts; the percentage itself is computed only
     * from preferences and installed apps.
     */
    fun getProtection(infoData: PackageInfoData?) {
        Logger.debug(TAG, "Data: " + GsonProvider.getInstance().gson.toJson(infoData))
        GetProtectionLevelAsyncTask(mContext).execute(infoData)
    }

    /**
     * An inner class, so the task can read `mPref` and `mView` from the presenter.
     */
    private inner class GetProtectionLevelAsyncTask(private val mContext: Context) : AsyncTask<PackageInfoData, Void, Void>() {
        private var installedProtections: MutableList<Protection>? = null
        /**
         * Holds the count of active protections first, then the final percentage that
         * `onPostExecute` reads.
         */
        private var protection = 0f

        // Counts the active protections and turns them into a percentage of the flavor's total
        override fun doInBackground(vararg packageInfoData: PackageInfoData): Void? {
            if (mPref.getBoolPreference("phone_scanned")) {
                protection++
            }

            if (mPref.getBoolPreference("safe_browser")) {
                protection++
            }


            if (mPref.getBoolPreference("secure_vpn")) {
                protection++
            }

            // The wifi, parental and backup protections count only when the plan includes the
            // feature and its app is installed.
            if (checkPackageStatus(mContext, "com.northghost.gvt", "wifi")) {
                protection++
            }
            if (checkPackageStatus(mContext, "br.com.vivo.filhosonline", "parental")) {
                protection++
            }
            if (checkPackageStatus(mContext, "com.vivo.androidsync", "backup")) {
                protection++
            }
            // Converts the count to a fraction of the flavor's total; for example, 3 active
            // protections give 3/5 = 0.6 normally, or 3/4 = 0.75 on Vivo B2B.
            protection = if (FlavorsUtil.isVivoB2B())
                protection / VIVOB2B_TOTAL.toFloat()
            else
                protection / VIVO_TOTAL.toFloat()

            // Scales the fraction to a percentage: 0.6 becomes 60 and 0.75 becomes 75.
            protection *= 100
            return null
        }

        /**
         * Runs on the main thread after `doInBackground`, so the view update happens on the UI
         * thread.
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            if (mView!!.get() != null) {
                mView.get()!!.updateProtectionView(protection, installedProtections)
            }
        }

        /**
         * True only when `packagePlan` is available in the current plan and `packageName` is
         * installed on the device.
         */
        private fun checkPackageStatus(mContext: Context, packageName:String, packagePlan:String) : Boolean {
            return PackagePlanUtils.isPackageAvailable(packagePlan) && AndroidUtils.isAppInstalled(mContext, packageName)
        }
    }

    companion object {
        private val TAG = PackageInfoPresenter::class.java.simpleName

        private val ANALYTICS_CATEGORY = "login service"
        private val ANALYTICS_ACTION = "package info"
        private val ANALYTICS_LABEL_SUCCESS = "success"
        private val ANALYTICS_LABEL_ERROR = "error "
        private val ANALYTICS_ERROR_INTERNAL = "error internal"

        /**
         * Denominators for the protection percentage: 5 for the default flavor and 4 for Vivo B2B.
         */
        private val VIVO_TOTAL = 5
        private val VIVOB2B_TOTAL = 4
    }
}
