/*
 * Public SDK entry point that checks and activates a license by delegating to a LicenseManager.
 * initialize must run first to create the manager; initializeWithSettings then stores the settings
 * and environment and sets the initialized flag that most queries check. Validity combines the
 * manager's license info (a renewable key), the expiration time and the client-user-ID rule.
 * Activation either requests a new license when the product code differs from the stored user ID,
 * or rechecks an expired key online within time windows.
 */
package com.norsavia.licensing;

import android.content.Context;
import android.text.TextUtils;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.license.BaseSdkLicense;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseSettings;
import com.norsavia.license.ProductLicenseData;
import com.norsavia.license.SdkLicenseDateTimeException;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.SdkLicenseNetworkException;
import com.norsavia.license.SdkLicenseViolationException;
import norsavia.core.RefreshLicenseRequest;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Defines a way to activate and validate an SDK license.
 *
 * @see #activate(String)
 * @see #initialize(android.content.Context)
 */
public final class LicenseFacade extends BaseSdkLicense {
    /**
     * Holds 20 days; activateWithRequest uses it as the window after expiration in which an online
     * recheck is still tried.
     */
    private static final long ONE_MONTH_MILLIS = TimeUnit.DAYS.toMillis(20);
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    private Context context;
    private boolean initialized;
    private LicenseSettings settings;

    /**
     * Package-visible so ActivationTask can build its refresh request from these two fields.
     */
    LicenseEnvironment licenseProvider;
    LicenseManager manager;


    /**
     * Returns the license expiration time.
     *
     * @return
     * Expiration time of the current license in milliseconds or 0 if the license is not activated.
     */
    private synchronized long getExpireTime() {
        checkInitialized();
        // Returning 0 here makes isKeyExpired report any unactivated license as expired.
        if (!manager.hasActivatedLicense()) {
            return 0;
        }
        LicenseInfo licenseInfo = manager.getLicenseInfo();
        return licenseInfo.getExpireTime();
    }

    /**
     * Removes dashes and upper-cases in the default locale, so "ab-12" and "AB12" compare equal; a
     * null or empty key comes back unchanged.
     */
    private static String normalizeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        return key.replace("-", "").toUpperCase(Locale.getDefault());
    }

    /**
     * Throws until initializeWithSettings has completed once.
     */
    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("License is not initialized");
        }
    }

    /**
     * Runs a refresh on the manager's worker thread and blocks until it ends; the result is
     * whatever the manager stored on that worker, or null if nothing was reported.
     */
    private LicenseResult runSyncActivation() {
        LicenseEventListener listener = null;
        RefreshLicenseRequest request = new RefreshLicenseRequest(listener, manager, licenseProvider);
        LicenseWorker filter = manager.startWorker(request, listener);
        try {
            filter.join();
        } catch (InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
        return filter.getResult();
    }

    /**
     * Always throws: a null result gives a violation without details, code 3 a network exception,
     * code 629 a date-time exception, and any other code a violation carrying the code and
     * description.
     */
    private static void throwActivationError(LicenseResult result) throws SdkLicenseException {
        if (result == null) {
            throw new SdkLicenseViolationException();
        }
        int errorCode = result.getErrorCode();
        String description = result.getDescription();
        if (errorCode == 3) {
            throw new SdkLicenseNetworkException(description);
        } else if (errorCode == 629) {
            throw new SdkLicenseDateTimeException(description);
        } else {
            throw new SdkLicenseViolationException(description, errorCode);
        }
    }

    private boolean isLicenseValidNow() {
        LicenseInfo info = manager.getLicenseInfo();
        // False when no license info is loaded; otherwise the key's renewable flag decides.
        return info != null && info.getLicenseKey().isRenewable();
    }

    @Override
    public void activate(String productCode) throws SdkLicenseException {
        ProductLicenseData data = ProductLicenseData.createCurrent();
        if (!StringUtils2.isEmpty(productCode)) {
            data.productCode = productCode;
        }
        activateWithRequest(data);
    }


    @Override
    public void clear() {
        settings.setActivationCode("");
        settings.setValidUntil(-1);
    }

    @Override
    public long getLicenseKeyExpireDate() {
        // Milliseconds to seconds with truncation: 90,500 becomes 90, and an unactivated license
        // gives 0.
        return getExpireTime() / 1000;
    }

    @Override
    public boolean isClientUserIDRequired() {
        checkInitialized();
        return isLicenseValidNow() && !isKeyExpired() && manager.isClientUserIdRequired();
    }

    @Override
    public boolean isValid() {
        checkInitialized();
        // A renewable key is still rejected when expired or when requiresClientUserId reports an
        // expired trial; a non-renewable key returns false directly.
        boolean valid = isLicenseValidNow();
        if (valid) {
            if (isKeyExpired()) {
                return false;
            }
            if (requiresClientUserId()) {
                return false;
            }
        }
        return valid;
    }

    @Override
    public void sendClientUserID(String clientUserID) throws SdkLicenseException {
        checkInitialized();
        manager.sendClientUserID(clientUserID);
    }

    @Override
    public void resetState() {
        // Returns at once; the refresh runs on a new thread, and its worker first waits for any
        // worker already running.
        new Thread(new ActivationTask(this)).start();
    }

    @Override
    public boolean isKeyExpired() {
        return System.currentTimeMillis() > getExpireTime();
    }

    public void activateWithRequest(ProductLicenseData request) throws SdkLicenseException {
        LicenseResult status = null;
        // A product code that differs from the stored user ID triggers a full synchronous request;
        // failure is raised only when no license ends up activated.
        if (!normalizeKey(settings.getUserId()).equals(normalizeKey(request.productCode))) {
            status = manager.requestLicense(request);
            if (!manager.hasActivatedLicense()) {
                throwActivationError(status);
            }
        } else if (isKeyExpired()) {
            // Same code but an expired key: the online recheck runs at most once per day since the
            // last check.
            long currentTime = System.currentTimeMillis();
            long expireTimeMillis = getExpireTime();
            long lastCheck = settings.getLastOnlineCheck();
            if (currentTime - lastCheck > ONE_DAY_MILLIS) {
                // Recheck when expiration was under 20 days ago, or when the last check came no
                // later than 19 days after expiration; with now at expiry plus 25 days and the
                // last check at expiry plus 10 days, the second test passes and the refresh runs.
                if (currentTime - expireTimeMillis < ONE_MONTH_MILLIS
                        || (lastCheck - expireTimeMillis) <= (ONE_MONTH_MILLIS - TimeUnit.DAYS.toMillis(1))) {
                    status = runSyncActivation();
                }
            }

            // A refresh that renewed the key ends activation successfully.
            if (!isKeyExpired()) {
                return;
            }

            // Still expired after a successful refresh: reported as a violation without details.
            if (status != null && status.isSuccess()) {
                throw new SdkLicenseViolationException();
            }
        } else {
            // Same code and an unexpired key: nothing to do.
            return;
        }

        // Reached from the first branch, or from the expired branch when the refresh was skipped
        // (null) or failed; only a successful new request notifies the environment of the changed
        // license.
        if (status == null || !status.isSuccess()) {
            if (status == null) {
                throw new SdkLicenseViolationException();
            } else {
                throw new SdkLicenseViolationException(status.getDescription(), status.getErrorCode());
            }
        } else {
            licenseProvider.notifyLicenseChanged();
        }
    }

    @Override
    public boolean requiresClientUserId() {
        return manager.isTrialExpired();
    }

    @Override
    public String getActivationCode() {
        LicenseInfo info = manager.getLicenseInfo();
        // Relies on license info existing, which the manager loads during initializeWithSettings.
        return info.getSerialNumber();
    }

    @Override
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        // Creates a new, uninitialized manager; initializeWithSettings must follow before other
        // calls.
        this.manager = new LicenseManager();
    }

    @Override
    public void initializeWithSettings(LicenseSettings settings, LicenseEnvironment licenseProvider) {
        // Only the first call takes effect; later settings and environments are ignored.
        if (!initialized) {
            this.settings = settings;
            // The manager loads the stored state here and may schedule checks, so initialize must
            // already have set the context.
            manager.init(context, settings, licenseProvider);
            this.licenseProvider = licenseProvider;
            initialized = true;
        }
    }
}
