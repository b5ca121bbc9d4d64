/*
 * Declares the public contract of the guard SDK: status queries such as initialization, version,
 * Wi-Fi, root and accessibility state, management of URL exclusions and blocked categories, and
 * lifecycle commands for scanning, web security, services and threat removal. Only signatures are
 * declared here, so what each call does and the order it needs depend on the implementing class.
 */
package br.com.fs.guard

import android.app.Activity
import br.com.fs.guard.model.BlockCategory
import br.com.fs.guard.model.Browser
import br.com.fs.guard.model.ExclusionUrl
import br.com.fs.guard.model.Threat
import br.com.fs.guard.states.NetworkInfoState

interface FsGuard {
    fun isSdkInitialized(): Boolean
    fun getSdkVersion(): String
    fun getSdkName(): String
    fun getWifiState(): NetworkInfoState?
    fun addUrlToExclusion(webUrl: ExclusionUrl)
    fun removeUrlFromExclusion(webUrl: ExclusionUrl)
    fun getAllExclusions(): Set<ExclusionUrl?>
    fun isArchSupported(arch: String): Boolean
    fun isConnectedVPN(connected: Boolean)
    fun isDeviceRooted(): Boolean
    fun getDetectedApplications(): List<Threat?>?
    fun isWebSecurityOn(): Boolean
    fun isAccessibilitySettingsOn(): Boolean
    fun getSupportedBrowsers(): List<Browser?>
    fun getPermissions(): List<String>
    fun updateBlockCategory(blockCategory: BlockCategory)
    fun getAllBlockedCategories(): Set<BlockCategory>
    fun getAllThreats(): List<Threat?>
    fun openAccessibilitySettings()
    fun startWebSecurity()
    fun stopWebSecurity()
    fun scanCurrentWifi()
    fun init()
    fun checkForUpdates()
    fun startScan()
    fun pauseScan()
    fun resumeScan()
    fun stopScan()
    fun startServices()
    fun stopServices()
    fun removeThreat(threat: Threat)
    /**
     * Unlike removeThreat, this variant also requires the caller to supply an Activity.
     */
    fun removeDeviceAdminThreat(threat: Threat, activity: Activity)
    fun removePermissions(vararg removedPermissions: String)
}
