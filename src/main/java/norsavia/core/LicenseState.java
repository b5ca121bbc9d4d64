/*
 * Turns a parsed license and its settings into the flags and times exposed through LicenseInfo,
 * doing all the work at construction. A null parser or a nonzero version marks the state blocked
 * and keeps only a LicenseStatus built from the version code, or from 997 when the parser is null.
 * Version zero computes trial, expiry and the expired flag from the parser's serial-number fields
 * and parameters, then sets valid. The getters return stored fields, except two that read
 * LicenseSettings and three that return constants.
 */
package norsavia.core;

import com.norsavia.license.LicenseDetails;
import com.norsavia.license.LicenseInfo;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licensing.License2;
import com.norsavia.licensing.LicenseJsonParser;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LicenseState implements LicenseInfo {
    private long expiryTime;
    private boolean expired;
    private int kind = -1;
    private int graceDays = 0;
    private LicenseDetails policy;
    private final LicenseSettings settings;
    private boolean trial;
    private boolean clockSkewed;
    private boolean initialized;
    private boolean valid;
    private boolean timeLimited;
    private long usageCount;

    public LicenseState(LicenseSettings licenseSettings, LicenseJsonParser licenseState) {
        this.settings = licenseSettings;
        // This branch sets clockSkewed and leaves valid false. The time fields keep their
        // defaults, so getLicenseExpiry returns 0 and getMaxDevices returns -1.
        if (licenseState == null || licenseState.version != 0) {
            this.clockSkewed = true;
            if (licenseState != null) {
                this.policy = new norsavia.core.LicenseStatus(licenseState.version);
            } else {
                this.policy = new norsavia.core.LicenseStatus(997);
            }
        } else {
            // A keyType of 1 sets trial; that flag later clears expired, and it is what isOffline
            // returns.
            this.trial = licenseState.getSerialNumberFields().keyType == 1;
            GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            GregorianCalendar gregorianCalendar2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            gregorianCalendar2.setTimeInMillis(licenseState.getParameters().issueDate);
            // The calendars only wrap epoch milliseconds, so this compares raw instants. An issue
            // date after now sets clockSkewed and overwrites the parser's version with 1024, yet
            // the rest still runs and valid still becomes true.
            if (gregorianCalendar.getTimeInMillis() < gregorianCalendar2.getTimeInMillis()) {
                this.clockSkewed = true;
                licenseState.version = 1024;
            }
            License2 licenseInfo = licenseState.getParameters().license;
            // Only licenseType 6 or 7 takes the subscription branch; isActive returns this flag.
            this.timeLimited = (licenseInfo.licenseType == 6 || licenseInfo.licenseType == 7);
            if (this.timeLimited) {
                long graceDays = 0;
                com.norsavia.licensing.LicenseStatus subscriptionInfo = licenseInfo.subscriptionInfo;
                if (subscriptionInfo != null) {
                    // The local graceDays holds milliseconds, e.g. a graceTerm of 3 gives
                    // 259200000, to which the base time is then added.
                    graceDays = TimeUnit.DAYS.toMillis(subscriptionInfo.graceTerm);
                    this.kind = subscriptionInfo.stateValue;
                    this.graceDays = subscriptionInfo.endDateType;
                } else {
                    // Without subscription info, kind is 0, so the base below is the serial
                    // number's startDate and the grace part stays 0.
                    this.kind = 0;
                }
                if (0 == this.kind) {
                    graceDays += licenseState.getSerialNumberFields().startDate;
                } else {
                    graceDays += licenseState.getParameters().expirationDate;
                }
                this.expiryTime = graceDays;
                // expired is true when the current time is still before expiryTime. Otherwise it
                // becomes true only if subscriptionStatus equals 2.
                this.expired = gregorianCalendar.getTimeInMillis() < this.expiryTime;
                boolean z = this.expired;
                if (!z) {
                    z = 2 == licenseState.getParameters().subscriptionStatus;
                }
                this.expired = z;
            } else {
                // Other license types use expirationDate directly, with keyStatus 2 as the second
                // way to set expired.
                this.expiryTime = licenseState.getParameters().expirationDate;
                this.expired = gregorianCalendar.getTimeInMillis() < this.expiryTime;
                boolean z2 = this.expired;
                if (!z2) {
                    z2 = 2 == licenseState.getParameters().keyStatus;
                }
                this.expired = z2;
            }
            // A trial key never ends up expired, whatever the checks above found.
            this.expired = this.expired && !this.trial;
            // Built after the clock check, so it receives the parser with any version change made
            // above.
            this.policy = new norsavia.core.LicenseStatus(licenseState);
            this.valid = true;
        }
    }

    /**
     * Repeats the constructor's steps on an existing instance, overwriting only the fields the
     * taken branch assigns. Flags set by an earlier call, such as clockSkewed, keep their values
     * otherwise.
     */
    private void applyLicense(LicenseJsonParser licenseState) {
        if (licenseState == null || licenseState.version != 0) {
            this.clockSkewed = true;
            if (licenseState != null) {
                this.policy = new norsavia.core.LicenseStatus(licenseState.version);
            } else {
                this.policy = new norsavia.core.LicenseStatus(997);
            }
        } else {
            this.trial = licenseState.getSerialNumberFields().keyType == 1;
            GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            GregorianCalendar gregorianCalendar2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            gregorianCalendar2.setTimeInMillis(licenseState.getParameters().issueDate);
            if (gregorianCalendar.getTimeInMillis() < gregorianCalendar2.getTimeInMillis()) {
                this.clockSkewed = true;
                licenseState.version = 1024;
            }
            License2 licenseInfo = licenseState.getParameters().license;
            this.timeLimited = (licenseInfo.licenseType == 6 || licenseInfo.licenseType == 7);
            if (this.timeLimited) {
                long graceDays = 0;
                com.norsavia.licensing.LicenseStatus subscriptionInfo = licenseInfo.subscriptionInfo;
                if (subscriptionInfo != null) {
                    graceDays = TimeUnit.DAYS.toMillis(subscriptionInfo.graceTerm);
                    this.kind = subscriptionInfo.stateValue;
                    this.graceDays = subscriptionInfo.endDateType;
                } else {
                    this.kind = 0;
                }
                if (0 == this.kind) {
                    graceDays += licenseState.getSerialNumberFields().startDate;
                } else {
                    graceDays += licenseState.getParameters().expirationDate;
                }
                this.expiryTime = graceDays;
                this.expired = gregorianCalendar.getTimeInMillis() < this.expiryTime;
                boolean z = this.expired;
                if (!z) {
                    z = 2 == licenseState.getParameters().subscriptionStatus;
                }
                this.expired = z;
            } else {
                this.expiryTime = licenseState.getParameters().expirationDate;
                this.expired = gregorianCalendar.getTimeInMillis() < this.expiryTime;
                boolean z2 = this.expired;
                if (!z2) {
                    z2 = 2 == licenseState.getParameters().keyStatus;
                }
                this.expired = z2;
            }
            this.expired = this.expired && !this.trial;
            this.policy = new norsavia.core.LicenseStatus(licenseState);
            this.valid = true;
        }
    }

    @Override
    public boolean isBlocked() {
        // True after a null parser, a nonzero version, or an issue date later than now.
        return this.clockSkewed;
    }

    @Override
    public long getLicenseExpiry() {
        return this.expiryTime;
    }

    @Override
    public boolean isActive() {
        return this.timeLimited;
    }

    @Override
    public int getMaxDevices() {
        // Returns kind: the subscription stateValue, 0 without subscription info, or -1 when the
        // subscription branch never ran.
        return this.kind;
    }

    @Override
    public int getLicenseType() {
        // Returns the field graceDays, which holds the subscription endDateType, or 0.
        return this.graceDays;
    }

    @Override
    public boolean isTrial() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return this.trial;
    }

    @Override
    public boolean isRenewable() {
        return this.expired;
    }

    @Override
    public long getGracePeriod() {
        return this.settings.getExpireDate();
    }

    @Override
    public boolean isUpgradable() {
        // True only when the version-zero branch completed.
        return this.valid;
    }

    @Override
    public long getActivationTime() {
        return 0;
    }

    @Override
    public long getLastCheckTime() {
        return this.settings.getLastOnlineCheck();
    }

    @Override
    public LicenseDetails getDetails() {
        return this.policy;
    }

    @Override
    public boolean isSubscription() {
        return true;
    }
}
