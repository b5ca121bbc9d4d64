package norsavia.core;

import com.norsavia.license.LicenseInfo;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licensing.LicenseJsonParser;
import com.norsavia.licensing.LicenseState;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * License state read from licenseKey, with first-run data kept in settings.
 */
public class LicenseStatus2 extends LicenseState {
    private final LicenseSettings settings;

    public LicenseStatus2(LicenseSettings settings, LicenseJsonParser lic) {
        this.settings = settings;
        this.licenseKey = new norsavia.core.LicenseState(settings, lic);
        this.syncActivation();
    }

    LicenseStatus2(LicenseSettings settings, norsavia.core.LicenseState key) {
        this.settings = settings;
        this.licenseKey = key;
        this.syncActivation();
    }

    /**
     * Every construction persists settings. A renewable key not yet activated gets the first-run
     * flag and the current time. A non-renewable key always clears the flag. A renewable key
     * already activated saves nothing.
     */
    private void syncActivation() {
        if (this.licenseKey.isRenewable()) {
            if (!this.settings.isActivated()) {
                this.settings.setFirstRun(true);
                this.settings.setFirstRunTime(System.currentTimeMillis());
                this.settings.save();
            }
        } else {
            this.settings.setFirstRun(false);
            this.settings.save();
        }
    }

    @Override
    public String getSerialNumber() {
        return this.licenseKey.getDetails().getOwnerName();
    }

    @Override
    public boolean isActivated() {
        return this.licenseKey.isUpgradable();
    }

    @Override
    public long getExpireTime() {
        return this.licenseKey.getDetails().getEndDate();
    }

    @Override
    public long getStartTime() {
        return this.settings.getLastUpdate();
    }

    @Override
    public boolean isTrial() {
        // Trial means the key is not renewable.
        return !this.licenseKey.isRenewable();
    }

    @Override
    public LicenseInfo getLicenseKey() {
        return this.licenseKey;
    }

    @Override
    public int getFunctionalMode() {
        return this.licenseKey.getDetails().getLicenseVersion();
    }

    @Override
    public int getErrorCode() {
        // The error code is the same value as the remaining days below.
        return this.getTicketExpireMode();
    }

    @Override
    public boolean isTicketBased() {
        // True only for an active key whose deadline has already passed.
        return this.licenseKey.isActive() && this.licenseKey.getDetails().getEndDate() < System.currentTimeMillis();
    }

    @Override
    public int getTicketExpireMode() {
        int remaining;
        // An active key always reports Integer.MAX_VALUE, whatever its expire time.
        if (this.licenseKey.isActive()) {
            remaining = Integer.MAX_VALUE;
        } else {
            TimeZone tz = TimeZone.getTimeZone("GMT");
            GregorianCalendar calendar = new GregorianCalendar(tz);
            // getTimeInMillis is the current epoch instant, so the GMT zone does not change this
            // difference.
            long delta = this.licenseKey.getDetails().getEndDate() - calendar.getTimeInMillis();
            if (delta < 0L) {
                remaining = 0;
            } else {
                // toDays truncates: 36 hours gives 1 and 23 hours gives 0, which is raised to 1
                // below. A past expiry gives 0.
                long days = TimeUnit.MILLISECONDS.toDays(delta);
                // Clamped so that a very large day count cannot wrap negative when cast.
                int remainingDays = days > 2147483647L ? 2147483647 : (int)days;
                // less than a full day left still counts as one day
                int atLeastOneDay = remainingDays != 0 ? remainingDays : 1;
                remaining = atLeastOneDay;
            }
        }
        return remaining;
    }
}
