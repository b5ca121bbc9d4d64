package norsavia.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlfilter.ExclusionList;
import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.utils.JsonFileReader;
import com.dorrarex.components.webfilter.ProxySettings;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.updater.impl.ComponentType;
import com.norsavia.webfilter.AdvancedUrlFilterHandler;
import com.norsavia.webfilter.WebAccessHandler;
import com.norsavia.webfilter.WebFilterControl;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over WebFilterEngine. Each setter pushes the new state into webFilter at once; state is
 * persisted only by saveCategories, saveExclusions and setPowerSaveModeIgnored.
 */
public class WebFilterControlImpl implements WebFilterControl {

    private static final String TAG = WebFilterControlImpl.class.getSimpleName();

    private       WebFilterEngine                 webFilter;
    private       Set<UrlCategoryExt> enabledCategoriesExt = new HashSet<UrlCategoryExt>();
    private final ExclusionList exclusions;
    private       long                       categoriesMask;
    private final BooleanServiceState powerSaveStorage;
    private final CategoryStateLoader stateStorage;
    private PowerSaveReceiver powerSaveReceiver;
    boolean ignorePowerSaveMode;
    boolean autoDisabledByPowerSave;
    final Context context;

    /**
     * Filter driven by a UrlFilterHandler. The access handler is passed as null, so the private
     * constructor takes the filterHandler branch.
     */
    public WebFilterControlImpl(ServiceStateStorage stateStorage,
                                ServiceStateStorage powerSaveStorage,
                                UrlFilterHandler     filterHandler,
                                Context              context,
                                int                  proxyServerPort,
                                String               wifiProxyAddress,
                                int                  wifiProxyPort,
                                String               ipProxyAddress,
                                int                  ipProxyPort)
                                                   throws SdkLicenseViolationException
    {
        this(stateStorage,
             powerSaveStorage,
             null,
             filterHandler,
             context,
             proxyServerPort,
             wifiProxyAddress,
             wifiProxyPort,
             ipProxyAddress,
             ipProxyPort);
    }

    /**
     * Filter driven by a WebAccessHandler. filterHandler is passed as null and is not used on this
     * path.
     */
    public WebFilterControlImpl(ServiceStateStorage stateStorage,
                                ServiceStateStorage powerSaveStorage,
                                WebAccessHandler     accessHandler,
                                Context              context,
                                int                  proxyServerPort,
                                String               wifiProxyAddress,
                                int                  wifiProxyPort,
                                String               ipProxyAddress,
                                int                  ipProxyPort)
                                                   throws SdkLicenseViolationException
    {
        this(stateStorage,
             powerSaveStorage,
             accessHandler,
             null,
             context,
             proxyServerPort,
             wifiProxyAddress,
             wifiProxyPort,
             ipProxyAddress,
             ipProxyPort);

    }

    private WebFilterControlImpl(ServiceStateStorage stateStorage,
                                 ServiceStateStorage powerSaveStorage,
                                 WebAccessHandler     accessHandler,
                                 UrlFilterHandler     filterHandler,
                                 Context              context,
                                 int                  proxyServerPort,
                                 String               wifiProxyAddress,
                                 int                  wifiProxyPort,
                                 String               ipProxyAddress,
                                 int                  ipProxyPort)
                                                    throws SdkLicenseViolationException
    {
        // Throws SdkLicenseViolationException before any field is set, so an unlicensed SDK never
        // touches proxy settings or registers a receiver.
        LicenseChecker.ensureLicensed();

        this.context = context;

        this.stateStorage = new CategoryStateLoader(stateStorage);
        // Restores the saved category mask, extended categories and extended-check flag. They can
        // only be applied to webFilter after it is built below.
        final CategoryStateSnapshot state = this.stateStorage.loadState();
        this.categoriesMask = state.timestamp;
        this.enabledCategoriesExt = state.categories;

        // ProxySettings is a shared singleton; initializing only once keeps an existing instance's
        // state.
        if (!ProxySettings.isInitialized())
        {
            ProxySettings.initialize(context);
        }

        ProxySettings proxySettings = ProxySettings.getInstance();
        ComponentStatusListener componentStatusListener = new ComponentStatusListener();

        ((SettingsAwareBase)proxySettings.configStore).setProxy(wifiProxyAddress, wifiProxyPort);
        ((SettingsAwareBase)proxySettings.engine).setProxy(ipProxyAddress, ipProxyPort);
        // A non-null access handler takes precedence, and the filter handler is then ignored.
        if (accessHandler == null)
        {
            // An AdvancedUrlFilterHandler is wrapped so it receives a PageInfo with decoded
            // categories instead of the raw UrlInfo.
            this.webFilter = new WebFilterEngine(context,
                                            ServiceLocator.getInstance().nativeHandle,
                                            StatisticsReporter.getInstance(context),
                                            filterHandler instanceof AdvancedUrlFilterHandler
                                                    ? new AdvancedUrlFilterHandlerAdapter(filterHandler)
                                                    : filterHandler,
                                            proxyServerPort,
                                            proxySettings,
                                            componentStatusListener,
                                            new DefaultViewFactory(),
                                            new DefaultServerFactory());
        }
        else
        {
            // A handler that is already a WebFilterHandler gets DefaultWebAccessListener instead
            // of the adapter.
            this.webFilter = new WebFilterEngine(context,
                                            ServiceLocator.getInstance().nativeHandle,
                                            StatisticsReporter.getInstance(context),
                                            accessHandler instanceof WebFilterHandler
                                                    ? new DefaultWebAccessListener()
                                                    : new WebAccessHandlerAdapter(accessHandler),
                                            proxyServerPort,
                                            proxySettings,
                                            componentStatusListener,
                                            new DefaultViewFactory(),
                                            new DefaultServerFactory());
        }
        // Must follow the WebFilterEngine construction above, because the restored state is copied into
        // it here.
        webFilter.setBlockedCategories(enabledCategoriesExt);
        webFilter.setCategoryMask(categoriesMask);
        webFilter.extendedCheck = state.enabled;

        this.exclusions = ExclusionList.getInstance(context);

        this.powerSaveStorage = new BooleanServiceState(powerSaveStorage);
        // Must be read before updatePowerSaveReceiver, which uses this flag to decide whether to
        // register.
        this.ignorePowerSaveMode = this.powerSaveStorage.readEnabled();

        updatePowerSaveReceiver();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updatePowerSaveReceiver()
    {
        // ACTION_POWER_SAVE_MODE_CHANGED needs API 21. Keeps at most one receiver: unregister when
        // power save is ignored, register once when it is not. Repeating a call with the same flag
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (ignorePowerSaveMode)
            {
                if (powerSaveReceiver != null)
                {
                    context.unregisterReceiver(powerSaveReceiver);
                    // Nulling lets a later call register again, and stops finalize from
                    // unregistering a receiver already removed.
                    powerSaveReceiver = null;
                }
            }
            else
            {
                if (powerSaveReceiver == null)
                {
                    // The receiver reaches this object through its ownerRef. PowerSaveModeRunnable
                    // does nothing if that reference returns null.
                    powerSaveReceiver = new PowerSaveReceiver(this);
                    IntentFilter powerSaveFilter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
                    context.registerReceiver(powerSaveReceiver, powerSaveFilter);
                }
            }
        }
    }

    @Override
    public void addExclusion(final String url) {
        // Every exclusion method treats a null list as empty: adds and removals do nothing, the
        // count is 0 and get returns null.
        if (null != exclusions) {
            exclusions.add(url);
        }
    }

    @Override
    public void applyApnProxySettings() {
        webFilter.restartProxyWithBlocking();
    }

    @Override
    public void applyWifiProxySettings() {
        // Only runs up to API 22 (LOLLIPOP_MR1); on newer releases this call does nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            webFilter.reloadProxyWithBlocking();
        }
    }

    @Override
    public void clearCategories() {
        // Resets both the basic mask and the extended set. The set is cleared in place, so a set
        // previously returned by getEnabledCategoriesExt also becomes empty.
        categoriesMask = 0;
        webFilter.setCategoryMask(categoriesMask);

        enabledCategoriesExt.clear();
        webFilter.setBlockedCategories(enabledCategoriesExt);
    }

    @Override
    public void enable(boolean isEnabled) {
        if (null != webFilter) {
            LocalStatus ss = UpdateEnvironment.getSdkContext();
            // Enabling needs accessibilitySettings.json in the local component directory. If the
            // file is missing or fails to parse, a RuntimeException is thrown before setEnabled
            // runs, after the status may already have been set to OK.
            if (isEnabled) {
                // Keeps a SocketListeningError reported by ComponentStatusListener instead of
                // overwriting it with OK.
                if (ss.getWebfilterStatus() != ComponentStatus.SocketListeningError) {
                    ss.setWebfilterStatus(ComponentStatus.OK);
                }

                File localDir = NorsaViaBase.getInstance().getComponentFile(ComponentType.Local);
                File accessibilitySettingsFile = new File(localDir, "accessibilitySettings.json");
                if (!accessibilitySettingsFile.exists()) {
                    throw new RuntimeException("No accessibility settings file found");
                }

                try {
                    JSONObject json = JsonFileReader.readJson(accessibilitySettingsFile);
                    webFilter.loadBrowserConfig(json);
                } catch (JSONException e) {
                    throw new RuntimeException("JSON accessibility settings is not correct", e);
                } catch (IOException e) {
                    throw new RuntimeException("JSON accessibility settings FILE is not correct", e);
                }
            } else {
                ss.setWebfilterStatus(ComponentStatus.Off);
            }
            webFilter.setEnabled(isEnabled, null, null);
        }
        // Cleared on every call. PowerSaveModeRunnable sets it back to true after its own
        // enable(false).
        autoDisabledByPowerSave = false;
    }

    @Override
    public void enableExtendedCategories(boolean enable) {
        webFilter.extendedCheck = enable;
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters a still-registered receiver when the object is collected. super.finalize
        // runs even if unregistering throws.
        try {
            if (powerSaveReceiver != null) {
                context.unregisterReceiver(powerSaveReceiver);
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public Set<UrlCategory> getEnabledCategories() {
        // Rebuilt from the mask on each call, so every caller gets a new set.
        final List<UrlCategory> actualCategories = UrlCategory.getCategoriesByMask(categoriesMask);

        return new HashSet<UrlCategory>(actualCategories);
    }

    @Override
    public Set<UrlCategoryExt> getEnabledCategoriesExt() {
        // Returns the live set. setCategoriesEnabled(UrlCategoryExt[]) replaces it, after which a
        // set returned earlier no longer tracks the filter.
        return enabledCategoriesExt;
    }

    @Override
    public String getExclusion(int index) {
        if (null == exclusions) {
            return null;
        }

        String result = null;
        // An out-of-range index returns null instead of throwing.
        if ((index >= 0) && (index < exclusions.getCount())) {
            result = exclusions.get(index).getUrl();
        }
        return result;
    }

    @Override
    public int getExclusionsCount() {
        if (null == exclusions) {
            return 0;
        }
        return exclusions.getCount();
    }

    @Override
    public boolean isEnabled() {
        if (this.webFilter != null)
        {
            return this.webFilter.enabled;
        }
        return false;
    }

    @Override
    public boolean isExtendedCategoriesEnabled() {
        return webFilter.extendedCheck;
    }

    @Override
    public boolean isPowerSaveModeIgnored() {
        return ignorePowerSaveMode;
    }

    @Override
    public void removeExclusion(int index) {
        // An out-of-range index is silently ignored.
        if ((null != exclusions) && (index >= 0) && (index < exclusions.getCount())) {
            exclusions.remove(index);
        }
    }

    @Override
    public void removeExclusions() {
        if (null != exclusions) {
            exclusions.removeAll();
        }
    }

    @Override
    public void restoreApnProxySettings() {
        webFilter.disableProxyRules();
    }

    @Override
    public void restoreWifiProxySettings() {
        // Only up to API 22. The component is marked Off before the proxy rules are re-enabled.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            LocalStatus ss = UpdateEnvironment.getSdkContext();
            ss.setWebfilterStatus(ComponentStatus.Off);
            webFilter.enableProxyRules();
        }
    }

    @Override
    public void saveCategories() {
        try {
            // Mask, extended set and extended-check flag are written together. A write failure is
            // swallowed, so callers cannot tell the save failed.
            stateStorage.storage.write(new CategoryServiceState(categoriesMask, enabledCategoriesExt, webFilter.extendedCheck));
        } catch (IOException e) {
            // ignored: the categories stay in memory
        }
    }

    @Override
    public void saveExclusions() {
        if (null != exclusions) {
            exclusions.save();
        }
    }

    @Override
    public void setApnProxyPort(int port) {
        // Keeps the current APN proxy host and replaces only the port.
        ProxySettings proxySettings = ProxySettings.getInstance();

        ((SettingsAwareBase)proxySettings.engine).setProxy(proxySettings.engine.getHost(), port);
    }

    @Override
    public void setCategoriesEnabled(UrlCategory[] categories) {
        for (UrlCategory category : categories) {
            // OR only adds bits, so categories not listed stay enabled. Example: mask 0b0101 plus
            // a category mask of 0b0010 gives 0b0111.
            categoriesMask |= category.getMask();
        }

        webFilter.setCategoryMask(categoriesMask);
    }

    @Override
    public void setCategoriesEnabled(UrlCategoryExt[] categories) {
        // Unlike the UrlCategory overload, this replaces the whole extended set. Duplicates in the
        // array collapse into one entry.
        enabledCategoriesExt = new HashSet<UrlCategoryExt>();
        Collections.addAll(enabledCategoriesExt, categories);

        webFilter.setBlockedCategories(enabledCategoriesExt);
    }

    @Override
    public void setCategoryDisabled(UrlCategory category) {
        // Clears only this category's bits, e.g. 0b0111 & ~0b0010 = 0b0101.
        categoriesMask &= ~category.getMask();

        webFilter.setCategoryMask(categoriesMask);
    }

    @Override
    public void setCategoryDisabled(UrlCategoryExt category) {
        enabledCategoriesExt.remove(category);

        webFilter.setBlockedCategories(enabledCategoriesExt);
    }

    @Override
    public void setCategoryEnabled(UrlCategory category) {
        categoriesMask |= category.getMask();

        webFilter.setCategoryMask(categoriesMask);
    }

    @Override
    public void setCategoryEnabled(UrlCategoryExt category) {
        enabledCategoriesExt.add(category);

        webFilter.setBlockedCategories(enabledCategoriesExt);
    }

    @Override
    public void setPowerSaveModeIgnored(boolean ignored)
    {
        // An unchanged value returns early, so storage is not rewritten and the receiver is not
        // touched.
        if (ignorePowerSaveMode == ignored)
        {
            return;
        }

        ignorePowerSaveMode = ignored;
        // The stored value is the ignore flag itself. A write failure is swallowed, and only the
        // in-memory value changes.
        powerSaveStorage.enabled = ignorePowerSaveMode;
        try
        {
            powerSaveStorage.storage.write(powerSaveStorage);
        }
        catch (IOException e)
        {
            // ignored: the setting stays in memory
        }
        // Reset so that the end of power save does not re-enable a filter under the changed
        // policy.
        autoDisabledByPowerSave = false;
        updatePowerSaveReceiver();
    }

    @Override
    public void setWifiProxyPort(int port) {
        // Keeps the current Wi-Fi proxy host and replaces only the port.
        ProxySettings proxySettings = ProxySettings.getInstance();

        ((SettingsAwareBase)proxySettings.configStore).setProxy(proxySettings.configStore.getHost(), port);
    }
}
