/*
 * Dagger module that creates both analytics clients when the module object is built, then provides
 * one shared AppAnalytics that wraps them. Both lateinit fields are set in the init block. So they
 * are in place before Dagger can call providedAppAnalytics, which reads them.
 */
package br.com.oblavo.di.modules

import br.com.fs.core.utils.Logger
import br.com.fs.fsanalytics.FsAnalytics
import br.com.fs.fsanalytics.config.Environment
import br.com.oblavo.BuildConfig
import br.com.oblavo.OblaVo
import br.com.oblavo.R
import br.com.oblavo.analytics.AppAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AnalyticsModule(oblaVo: OblaVo) {

    companion object {
        private var GA_TRACKING_ID = "UA-XXXXXXXXX-X"
        private var GA_CARRIER_DIMENSION = 1
    }

    lateinit var fsAnalytics: FsAnalytics
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    init {
        fsAnalytics = initFsAnalytics(oblaVo)
        initFirebaseAnalyticsSdk(oblaVo)
    }

    private fun initFirebaseAnalyticsSdk(oblaVo: OblaVo) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(oblaVo)
    }

    private fun initFsAnalytics(oblaVo: OblaVo): FsAnalytics {
        // A build type named debug, in any letter case, uses the HOMOL environment, and every
        // other build type uses PROD.
        var env = Environment.PROD
        if (BuildConfig.BUILD_TYPE.equals("debug", true)) {
            env = Environment.HOMOL
        }

        // Assigns the field and also returns it, and the init block then assigns the same instance
        // again.
        fsAnalytics = FsAnalytics(oblaVo, GA_TRACKING_ID, GA_CARRIER_DIMENSION,
                oblaVo.getString(R.string.ga_carrier_dimension_value), env)
        return fsAnalytics
    }

    /**
     * With Singleton scope, the component reuses one AppAnalytics, so this provider and its debug
     * log run once per component.
     */
    @Singleton
    @Provides
    fun providedAppAnalytics(): AppAnalytics {
        Logger.debug(AnalyticsModule::class.java.simpleName, "New AppAnalytics module provided")
        return AppAnalytics(mFirebaseAnalytics, fsAnalytics)
    }

}
