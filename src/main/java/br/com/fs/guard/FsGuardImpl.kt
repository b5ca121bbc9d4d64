/*
 * Wraps a third-party security SDK behind the FsGuard interface: antivirus scanning, real-time and
 * app-install monitoring, a browser web filter, and Wi-Fi reputation checks. init() must run
 * first. It starts the SDK, builds each helper in dependency order, and only sets sdkInitialized
 * once every step has succeeded. Most other methods delegate to those helpers through null-safe
 * calls, so before init they do nothing. Web-filter methods also check isSdkInitialized(), so
 * after a failed init they skip the control or return empty results. The required permission list
 * lives in the companion object and is shared by every instance.
 */
package br.com.fs.guard

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import br.com.fs.guard.callbacks.GuardStateOrchestrator
import br.com.fs.guard.handler.WebFilterHandler
import br.com.fs.guard.listener.KavWifiStateOrchestrator
import br.com.fs.guard.model.BlockCategory
import br.com.fs.guard.model.Browser
import br.com.fs.guard.model.ExclusionUrl
import br.com.fs.guard.model.ScannerSettings
import br.com.fs.guard.model.Threat
import br.com.fs.guard.model.WebFilter
import br.com.fs.guard.states.NetworkInfoState
import br.com.fs.guard.thread.UpdaterThread
import br.com.fs.guard.util.ThreatUtils
import br.com.fs.core.utils.Logger
import com.dorrarex.components.urlchecker.UrlCategory
import com.dorrarex.components.urlchecker.UrlCategoryExt
import com.norsavia.NorsaVia
import com.norsavia.accessibility.AccessibilityStateListener
import com.norsavia.accessibility.OpenAccessibilitySettingsException
import com.norsavia.antivirus.ThreatInfo
import com.norsavia.license.SdkLicenseViolationException
import com.norsavia.rootdetector.RootDetector
import com.norsavia.updater.Updater
import com.norsavia.webfilter.WebFilterControl
import com.norsavia.webfilter.WebFilterControlFactoryImpl
import com.norsavia.webfilter.WebFilterSupportedBrowsers
import com.norsavia.wifi.WifiReputation

/**
 * Takes a nullable context, but init() and getNativeLibsPath() need a real one. The optional
 * webFilter and the stateOrchestrator are handed to the helpers that init() creates, and those
 * helpers report state changes through the orchestrator.
 */
class FsGuardImpl(
    private val context: Context?,
    private val webFilter: WebFilter? = null,
    private val stateOrchestrator: GuardStateOrchestrator?
) : FsGuard {

    /**
     * Created by initAntiVirus(). Scan control, threat lists and the antivirus engine given to
     * RtpMonitor all go through this wrapper, so it must exist before initRtpMonitor() runs.
     */
    private var kavWrapper: KavAntivirusWrapper? = null

    private var kavWifiStateOrchestrator: KavWifiStateOrchestrator? = null

    private var kavRtpMonitor: RtpMonitor? = null

    /**
     * Becomes true only after every step of init() finishes without an exception. Web-filter calls
     * check it before touching webFilterControl.
     */
    private var sdkInitialized: Boolean = false
    /**
     * Re-entry guard for init(). Both the success path and the catch block clear it, so a later
     * call can retry after a failure.
     */
    private var sdkInitializing: Boolean = false

    private var kavAppMonitor: KavAppMonitor? = null

    private var webFilterControl: WebFilterControl? = null

    /**
     * Three separate stores, one each for web-filter categories, exclusions and settings. They are
     * passed to the factory in that order, and the control reads and writes them through its save
     * methods.
     */
    private var wfCategoryStorage: GuardDataStorage? = null
    private var wfExclusionStorage: GuardDataStorage? = null
    private var wfSettingsStorage: GuardDataStorage? = null

    private var wifiReputation: WifiReputation? = null

    /**
     * One settings object created with the instance and reused by every antivirus wrapper that
     * init() builds.
     */
    private val settings = ScannerSettings()

    /**
     * Ordering matters here. The SDK and licence must be ready before any helper is built, and the
     * antivirus wrapper must exist before the RTP monitor that takes its engine. Monitors from an
     * earlier run are stopped before being replaced, and services start only after all helpers
     * exist. Any exception, including one from getNativeLibsPath(), lands in the catch block and
     * leaves the SDK marked uninitialized.
     */
    override fun init() {
        if (sdkInitializing) return
        try {
            sdkInitializing = true

            // SDK initialization steps
            NorsaVia.initSafe(context, context?.getDir("bases", Context.MODE_PRIVATE), GuardDataStorage(context, 4), getNativeLibsPath())
            NorsaVia.setSdkAutoRestartEnabled(true)

            NorsaVia.getLicense().apply {
                // Activation runs only when the licence is invalid and no client user ID is
                // required. In that case it activates with null. The non-short-circuit `and`
                // evaluates both sides, which only reads two licence properties.
                if (!isValid() and !isClientUserIDRequired) {
                    activate(null)
                }
            }
            // initialize antivirus
            initAntiVirus()

            // stop monitors left running by an earlier init before they are replaced
            stopServices()

            // initialize rtp monitor - Real Time Protection
            initRtpMonitor()

            // initialize app monitor
            initAppInstallMonitor()

            // initialize Web Filter
            initWebFilters()

            // initialize Wi-Fi Reputation
            initWifiFilters()

            // start required services
            startServices()

            // scan for network threats
            scanCurrentWifi()

            // Reached only when no step above threw, so a true value means every helper field was
            // assigned during this call.
            sdkInitialized = true
            sdkInitializing = false
        } catch (ie: Exception) {
            Logger.error(TAG, "SDK initialization failure, message " + ie.localizedMessage, ie)
            sdkInitialized = false
            sdkInitializing = false
        }
    }

    override fun isSdkInitialized(): Boolean {
        return sdkInitialized
    }

    /**
     * Each call starts a new UpdaterThread. startServices() calls this too, so every successful
     * init triggers one update check.
     */
    override fun checkForUpdates() {
        UpdaterThread(Updater.getInstance()).start()
    }

    /**
     * Returns the shared companion list itself, not a copy. On API 23 and above, USE_FINGERPRINT
     * is appended on the first call. The contains check keeps repeated calls from adding it again.
     */
    override fun getPermissions(): List<String> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissions.contains(Manifest.permission.USE_FINGERPRINT)) {
            permissions.add(Manifest.permission.USE_FINGERPRINT)
        }
        return permissions
    }

    /**
     * Returns the app's native library directory for SDK initialization. A null context fails at
     * the `!!` with a NullPointerException, and a missing package is rethrown as a
     * RuntimeException. init() catches both as an initialization failure.
     */
    private fun getNativeLibsPath(): String {
        try {
            val packageInfo = context!!.getPackageManager().getPackageInfo(context.getPackageName(), 0)
            return packageInfo.applicationInfo.nativeLibraryDir
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }
    }

    /**
     * A licence violation is logged and reported as "not rooted" (false). Any other exception from
     * the root check reaches the caller.
     */
    override fun isDeviceRooted(): Boolean =
        try {
            RootDetector.getInstance().checkRoot()
        } catch (e: SdkLicenseViolationException) {
            Logger.error(TAG, "RootCheckError", e)
            false
        }

    /**
     * Does nothing for monitors that init() has not created yet. It still calls checkForUpdates,
     * which starts an update thread every time.
     */
    override fun startServices() {
        kavRtpMonitor?.startRtpMonitor()
        kavAppMonitor?.enable()
        checkForUpdates()
    }

    /**
     * Called inside init() before the monitor fields are reassigned, so any monitors created by a
     * previous init are stopped first.
     */
    override fun stopServices() {
        kavRtpMonitor?.stopRtpMonitor()
        kavAppMonitor?.disable()
    }

    override fun startScan() {
        kavWrapper?.startScan()
    }

    override fun pauseScan() {
        kavWrapper?.pauseScan()
    }

    override fun resumeScan() {
        kavWrapper?.resumeScan()
    }

    override fun stopScan() {
        kavWrapper?.stopScan()
    }

    override fun removeThreat(threat: Threat) {
        kavWrapper?.removeThreat(threat)
    }

    /**
     * The threat's threatObj is cast to the SDK's ThreatInfo. A null object skips removal, but a
     * non-null object of another type throws ClassCastException. The activity is passed through to
     * the SDK's device-admin removal call.
     */
    override fun removeDeviceAdminThreat(threat: Threat, activity: Activity) {
        (threat.threatObj as ThreatInfo?)?.let { kavWrapper?.antivirus?.removeDeviceAdminThreat(it, activity) }
    }

    /**
     * Inside run, `this` is the nullable webFilterControl. Enabling requires both an initialized
     * SDK and accessibility turned on. Categories are saved after extended categories are enabled,
     * so the category store reflects the enabled state.
     */
    override fun startWebSecurity() {
        webFilterControl.run {
            if (isSdkInitialized() && this != null) {
                if (isAccessibilitySettingsOn()) {
                    enable(true)
                    enableExtendedCategories(true)
                    saveCategories()
                    Logger.debug(TAG, "WebFilter enabled: ${this@FsGuardImpl.webFilterControl?.isEnabled()}")
                } else Logger.debug(TAG, "Accessibility settings are turned off")
            }
        }
    }

    /**
     * Unlike start, this does not check accessibility and does not save categories.
     */
    override fun stopWebSecurity() {
        webFilterControl.run {
            if (isSdkInitialized() && this != null) {
                enable(false)
                enableExtendedCategories(false)
            }
        }
    }

    /**
     * Reports false when the SDK is uninitialized or the control is null. Otherwise it reports the
     * control's own enabled flag.
     */
    override fun isWebSecurityOn(): Boolean {
        return isSdkInitialized() and (webFilterControl?.isEnabled() ?: false)
    }

    override fun isAccessibilitySettingsOn(): Boolean {
        return NorsaVia.getAccessibility().isSettingsOn()
    }

    /**
     * Registers an accessibility listener, then opens the settings screen. When accessibility
     * changes, the listener first sets the control's enabled flag, then runs the full start or
     * stop path. A failure to open settings is only logged.
     */
    override fun openAccessibilitySettings() {
        with(NorsaVia.getAccessibility()) {
            setStateListener(object : AccessibilityStateListener {
                override fun onAccessibilityStateChanged(isAccessibilityOn: Boolean) {
                    webFilterControl?.enable(isAccessibilityOn)
                    if (isAccessibilityOn) startWebSecurity() else stopWebSecurity()
                }
            })
            try {
                openSettings()
            } catch (e: OpenAccessibilitySettingsException) {
                //TODO Handle exception
                Logger.error(TAG, "OpenAccessibilitySettingsException ", e)
            }
        }
    }

    /**
     * Adds the URL text to the control's exclusions and persists them immediately. It does nothing
     * before initialization.
     */
    override fun addUrlToExclusion(webUrl: ExclusionUrl) {
        webFilterControl.run {
            if (isSdkInitialized() && this != null) {
                addExclusion(webUrl.url)
                saveExclusions()
            }
        }
    }

    /**
     * Removal goes by the ExclusionUrl's index, not its URL, and the exclusion store is saved
     * right after.
     */
    override fun removeUrlFromExclusion(webUrl: ExclusionUrl) {
        webFilterControl.run {
            if (isSdkInitialized() && this != null) {
                removeExclusion(webUrl.index)
                saveExclusions()
            }
        }
    }

    /**
     * Rebuilds exclusions by reading the control at positions 0 through count-1 and wrapping each
     * value in an ExclusionUrl. It returns an empty set when the SDK or control is unavailable.
     * Any duplicates collapse according to ExclusionUrl equality.
     */
    override fun getAllExclusions(): Set<ExclusionUrl> {
        val exclusions = mutableSetOf<ExclusionUrl>()
        webFilterControl.run {
            if (isSdkInitialized() && this != null) {
                for (index in 0 until getExclusionsCount()) {
                    exclusions.add(ExclusionUrl(getExclusion(index)))
                }
            }
        }
        return exclusions
    }

    /**
     * Starts from the fixed group list and sets isEnable on any group with at least one member
     * enabled in the control. Members are matched by ordinal against the enabled list of their own
     * category type. For example, if only SexShops is enabled, the whole shops group, with its six
     * entries, is reported as enabled. Groups start from newly built objects on each call, so
     * unmatched groups keep BlockCategory's default flag.
     */
    override fun getAllBlockedCategories(): Set<BlockCategory> {
        var blockList = setOf<BlockCategory>()
        webFilterControl.run {
            if (isSdkInitialized() && this != null) {
                blockList = getAvailableBlockedCategories()
                val enabledCategories = getEnabledCategories().toList()
                val enabledCategoriesExt = getEnabledCategoriesExt().toList()
                blockList.forEach { blk ->
                    blk.categories.map {
                        if (it is UrlCategory) {
                            enabledCategories.forEach { enabled ->
                                if (it.ordinal == enabled.ordinal) {
                                    blk.isEnable = true
                                }
                            }
                        } else if (it is UrlCategoryExt) {
                            enabledCategoriesExt.forEach { enabled ->
                                if (it.ordinal == enabled.ordinal) {
                                    blk.isEnable = true
                                }
                            }
                        }
                    }
                }
            }
        }
        return blockList
    }

    /**
     * Applies the group's isEnable flag to every member. Each member is checked for which of the
     * two SDK category types it is, so the matching overload is called. Members of any other type
     * are ignored. Changes are not saved here.
     */
    override fun updateBlockCategory(blockCategory: BlockCategory) {
        webFilterControl.run {
            if (isSdkInitialized() && this != null) {
                if (blockCategory.isEnable) {
                    blockCategory.categories.forEach {
                        if (it is UrlCategory) {
                            setCategoryEnabled(it)
                        } else if (it is UrlCategoryExt) {
                            setCategoryEnabled(it)
                        }
                    }
                } else {
                    blockCategory.categories.forEach {
                        if (it is UrlCategory) {
                            setCategoryDisabled(it)
                        } else if (it is UrlCategoryExt) {
                            setCategoryDisabled(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Flattens the SDK's grouped browser lists into one list. Each entry is wrapped as a Browser
     * with a null second argument and a true flag, and the result is sorted by Browser's natural
     * ordering.
     */
    override fun getSupportedBrowsers(): List<Browser> {
        return WebFilterSupportedBrowsers.getSupportedBrowsers().flatMap { it.value }
            .toList().map { Browser(it.getSimpleName(), null, it.getPackageName(), true) }.sorted()
    }

    override fun scanCurrentWifi() {
        kavWifiStateOrchestrator?.scanCurrentWifi()
    }

    override fun getWifiState(): NetworkInfoState? {
        return kavWifiStateOrchestrator?.networkInfoState
    }

    /**
     * Returns the wrapper's threat list when there is one. If the wrapper or its list is null, it
     * returns a new empty mutable list.
     */
    override fun getAllThreats(): List<Threat?> = emptyList<Threat>().toMutableList().run { kavWrapper?.threats ?: this }

    /**
     * Returns null when the wrapper or its detected-applications list is null. Otherwise each
     * entry is converted through ThreatUtils as a suspicious file type with an empty last
     * argument.
     */
    override fun getDetectedApplications(): List<Threat>? = kavWrapper?.detectedApplications?.map {
        ThreatUtils.getThreatObject(context, it, Threat.FILE_TYPE_SUSPICIOUS, "")
    }

    /**
     * Removes from the shared companion list, so it affects every instance. removeAll drops every
     * matching entry, so a permission listed twice, such as SYSTEM_ALERT_WINDOW, disappears in one
     * call.
     */
    override fun removePermissions(vararg removedPermissions: String) {
        removedPermissions.map { removed -> permissions.removeAll { it == removed } }
    }

    private fun initAntiVirus() {
        kavWrapper = KavAntivirusWrapper(context, settings, stateOrchestrator)
    }

    private fun initRtpMonitor() {
        // Uses the antivirus engine from kavWrapper. If initAntiVirus() had not run first, this
        // would receive null.
        kavRtpMonitor = RtpMonitor(context, kavWrapper?.antivirus, stateOrchestrator)
    }

    private fun initAppInstallMonitor() {
        kavAppMonitor = KavAppMonitor(context, stateOrchestrator)
    }

    /**
     * Creates fresh stores and a fresh control on every init. Malware blocking for both category
     * types is then switched on unconditionally, so it is enabled even if it was disabled earlier.
     */
    private fun initWebFilters() {
        wfCategoryStorage = GuardDataStorage(context, 0)
        wfExclusionStorage = GuardDataStorage(context, 1)
        wfSettingsStorage = GuardDataStorage(context, 2)
        webFilterControl = WebFilterControlFactoryImpl().create(
            wfCategoryStorage,
            wfExclusionStorage,
            wfSettingsStorage,
            WebFilterHandler(context, webFilter),
            context
        )
        webFilterControl?.setCategoryEnabled(UrlCategory.Malware)
        webFilterControl?.setCategoryEnabled(UrlCategoryExt.Malware)
    }

    /**
     * The orchestrator's onSdkInitReceiver callback fires here, after the Wi-Fi helper exists.
     * That is before startServices() and before init() sets sdkInitialized.
     */
    private fun initWifiFilters() {
        wifiReputation = WifiReputation(context)
        kavWifiStateOrchestrator = KavWifiStateOrchestrator(wifiReputation, stateOrchestrator)
        stateOrchestrator?.onSdkInitReceiver()
    }

    /**
     * Only stores the flag on the Wi-Fi orchestrator. Before init() this does nothing.
     */
    override fun isConnectedVPN(connected: Boolean) {
        kavWifiStateOrchestrator?.isConnectedVPN = connected
    }

    /**
     * Defines 23 user-facing groups, each with a localized label and the SDK categories it
     * toggles. Some groups mix both category types and some have only one, for example chats with
     * one extended category and games with one base category. toSortedSet orders the groups and
     * removes any that BlockCategory's comparison treats as equal. A null context gives null
     * labels.
     */
    private fun getAvailableBlockedCategories(): Set<BlockCategory> {
        val adCategories = listOf(UrlCategory.Ads, UrlCategoryExt.Ads)
        val adultContentCategories = listOf(UrlCategory.AdultContent, UrlCategoryExt.AdultContent)
        val alcoholCategories = listOf(UrlCategory.Alcohol, UrlCategoryExt.Alcohol)
        val chatForumsCategories = listOf(UrlCategoryExt.ChatsForumsAndIM)
        val computerGamesCategories = listOf(UrlCategory.ComputerGames)
        val datingCategories = listOf(UrlCategory.Dating18plus, UrlCategoryExt.Dating18Plus)
        val electronicCommerceCategories = listOf(UrlCategory.ElectronicCommerce, UrlCategoryExt.ElectronicCommerce)
        val fileSharingCategories = listOf(UrlCategory.FileSharing, UrlCategoryExt.FileSharing)
        val gamblingLotteriesCategories = listOf(
            UrlCategory.Gambling, UrlCategory.GamblingLotteriesSweepstakes,
            UrlCategoryExt.Gambling, UrlCategoryExt.Gambling2
        )
        val governmentPoliticsCategories = listOf(UrlCategory.GovernmentPoliticsLaws, UrlCategoryExt.GovernmentPoliticsLaws)
        val informationTechnologiesCategories = listOf(UrlCategory.InformationTechnologies, UrlCategoryExt.InformationTechnologies)
        val malwareCategory = listOf(UrlCategory.Malware, UrlCategoryExt.Malware)
        val narcoticsCategory = listOf(UrlCategory.Narcotics, UrlCategoryExt.Narcotics)
        val newsMediaCategory = listOf(UrlCategory.NewsMedia, UrlCategoryExt.NewsMedia)
        val phishingCategory = listOf(UrlCategory.Phishing, UrlCategoryExt.Phishing)
        val pornEroticCategory = listOf(UrlCategory.PornoAndErotic, UrlCategoryExt.PornoAndErotic)
        val relIglOrgCategory = listOf(UrlCategory.ReligionsAndReligiousAssociations, UrlCategoryExt.ReligionsReligiousAssociations)
        val searchEngineServicesCategory = listOf(UrlCategory.SearchEnginesAndServices, UrlCategoryExt.SearchEnginesAndServices)
        val shopsAuctionsCategory = listOf(
            UrlCategory.ShopsAndAuctions, UrlCategory.SexShops,
            UrlCategory.OnlineShopWithOwnPaymentSystem, UrlCategoryExt.ShopsAndAuctions, UrlCategoryExt.SexShops,
            UrlCategoryExt.OnlineShopWithOwnPaymentSystem
        )
        val socialNetsCategory = listOf(UrlCategory.SocialNet, UrlCategoryExt.SocialNets)
        val tobaccoCategory = listOf(UrlCategory.Tobacco, UrlCategoryExt.Tobacco)
        val violenceCategory = listOf(UrlCategory.Violence, UrlCategoryExt.Violence)
        val weaponsCategory = listOf(UrlCategory.Weapons, UrlCategoryExt.Weapons)
        return mutableListOf<BlockCategory>().apply {
            add(BlockCategory(context?.getString(R.string.block_category_ads), adCategories))
            add(BlockCategory(context?.getString(R.string.block_category_adult_content), adultContentCategories))
            add(BlockCategory(context?.getString(R.string.block_category_alcohol), alcoholCategories))
            add(BlockCategory(context?.getString(R.string.block_category_chat_forums), chatForumsCategories))
            add(BlockCategory(context?.getString(R.string.block_category_computer_games), computerGamesCategories))
            add(BlockCategory(context?.getString(R.string.block_category_dating), datingCategories))
            add(BlockCategory(context?.getString(R.string.block_category_electronic_commerce), electronicCommerceCategories))
            add(BlockCategory(context?.getString(R.string.block_category_file_sharing), fileSharingCategories))
            add(BlockCategory(context?.getString(R.string.block_category_gambling_lo_sweep), gamblingLotteriesCategories))
            add(BlockCategory(context?.getString(R.string.block_category_govt_pol_law), governmentPoliticsCategories))
            add(BlockCategory(context?.getString(R.string.block_category_info_tech), informationTechnologiesCategories))
            add(BlockCategory(context?.getString(R.string.block_category_malware_content), malwareCategory))
            add(BlockCategory(context?.getString(R.string.block_category_narcotic), narcoticsCategory))
            add(BlockCategory(context?.getString(R.string.block_category_news_media), newsMediaCategory))
            add(BlockCategory(context?.getString(R.string.block_category_phishing_websites), phishingCategory))
            add(BlockCategory(context?.getString(R.string.block_category_porn_erotic), pornEroticCategory))
            add(BlockCategory(context?.getString(R.string.block_category_religious_org), relIglOrgCategory))
            add(BlockCategory(context?.getString(R.string.block_category_search_engines_ser), searchEngineServicesCategory))
            add(BlockCategory(context?.getString(R.string.block_category_shops_auctions), shopsAuctionsCategory))
            add(BlockCategory(context?.getString(R.string.block_category_social_networks), socialNetsCategory))
            add(BlockCategory(context?.getString(R.string.block_category_tobacco), tobaccoCategory))
            add(BlockCategory(context?.getString(R.string.block_category_violence), violenceCategory))
            add(BlockCategory(context?.getString(R.string.block_category_weapons), weaponsCategory))
        }.toSortedSet()
    }

    /**
     * Returns a fixed identifier rather than querying the SDK at runtime.
     */
    override fun getSdkName(): String {
        return "kaspersky"
    }

    /**
     * Also a fixed string. It is not read from the SDK.
     */
    override fun getSdkVersion(): String {
        return "4.12.0.143"
    }

    override fun isArchSupported(arch: String): Boolean {
        // TODO: Implement
        return true
    }

    companion object {
        private const val TAG = "FsGuardImpl"
        /**
         * Shared across all FsGuardImpl instances. getPermissions() appends to this list and
         * removePermissions() removes from it.
         */
        private val permissions = mutableListOf(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.KILL_BACKGROUND_PROCESSES,
            Manifest.permission.GET_TASKS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.SYSTEM_ALERT_WINDOW
        )
    }
}

/**
 * Runs the block only when the SDK is initialized and the receiver is not null
 */
fun <T, R> FsGuardImpl.sdkOperationWith(receiver: T?, block: (T) -> R?): R? {
    // Returns null both when the guard fails and when the block itself returns null, so callers
    // cannot tell the two cases apart from the result.
    return if (isSdkInitialized() && receiver != null) block(receiver) else null
}
