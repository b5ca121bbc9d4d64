/*
 * Immutable snapshot of one battery reading, built through the package-private Builder and sent
 * across process boundaries as a Parcelable. BatteryMonitor fills it on every battery event from
 * its latest measurements and estimates. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order and with matching types, so a new field needs the same slot in
 * both; otherwise every later value is read from the wrong bytes.
 */
package com.miterio.optimizer.battery;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;

/**
 * Battery status class holding all the information about the battery
 */
public final class BatteryStatus implements Result {

    private boolean isCharging;
    /**
     * As filled by BatteryMonitor this is a fraction from 0 to 1, for example 0.45, not a value up
     * to 100.
     */
    private float chargePercentage;
    /**
     * One of BatteryMonitor's internal codes: 1 for USB, 2 for AC, -1 for anything else.
     */
    private int sourceOfCharge;
    private String health;
    private int hoursToCharge;
    private int minutesToCharge;

    private int hoursToDischarge;
    private int minutesToDischarge;

    /**
     * Can be 0.0 when the reflective capacity read failed during charging, since only the
     * discharge path substitutes the default.
     */
    private double batteryCapacity;

    public boolean isCharging() {
        return isCharging;
    }

    public float getChargePercentage() {
        return chargePercentage;
    }

    public int getSourceOfCharge() {
        return sourceOfCharge;
    }

    public String getHealth() {
        return health;
    }

    public int getHoursToCharge() {
        return hoursToCharge;
    }

    public int getMinutesToCharge() {
        return minutesToCharge;
    }

    public int getHoursToDischarge() {
        return hoursToDischarge;
    }

    public int getMinutesToDischarge() {
        return minutesToDischarge;
    }

    public double getBatteryCapacity() {
        return batteryCapacity;
    }

    public float getCpuTemperature() {
        return cpuTemperature;
    }

    private float cpuTemperature;

    private BatteryStatus(Builder builder) {
        this.isCharging = builder.isCharging;
        this.chargePercentage = builder.chargePercentage;
        this.sourceOfCharge = builder.sourceOfCharge;
        this.health = builder.health;
        this.hoursToCharge = builder.hoursToCharge;
        this.minutesToCharge = builder.minutesToCharge;

        hoursToDischarge = builder.hoursToDischarge;
        minutesToDischarge = builder.minutesToDischarge;

        batteryCapacity = builder.batteryCapacity;

        cpuTemperature = builder.temperature;
    }

    /**
     * The setters are package-private, so only code in this package can build a status; any field
     * left unset keeps Java's default of false, 0 or null.
     */
    public static final class Builder {

        private boolean isCharging;
        private float chargePercentage;
        private int sourceOfCharge;
        private String health;
        private int hoursToCharge;
        private int minutesToCharge;

        private float temperature;

        private int hoursToDischarge;
        private int minutesToDischarge;

        private double batteryCapacity;

        Builder isCharging(boolean charging) {
            this.isCharging = charging;
            return this;
        }

        Builder chargePercentage(float chargePercentage) {
            this.chargePercentage = chargePercentage;
            return this;
        }

        Builder sourceOfCharge(int sourceOfCharge) {
            this.sourceOfCharge = sourceOfCharge;
            return this;
        }

        Builder health(String health) {
            this.health = health;
            return this;
        }

        Builder hoursToCharge(int hoursToCharge) {
            this.hoursToCharge = hoursToCharge;
            return this;
        }

        Builder minutesToCharge(int minutesToCharge) {
            this.minutesToCharge = minutesToCharge;
            return this;
        }

        Builder hoursToDischarge(int hoursToDischarge) {
            this.hoursToDischarge = hoursToDischarge;
            return this;
        }

        Builder minutesToDischarge(int minutesToDischarge) {
            this.minutesToDischarge = minutesToDischarge;
            return this;
        }

        Builder batteryCapacity(double capacity) {
            batteryCapacity = capacity;
            return this;
        }

        Builder cpuTemperature(float degree) {
            temperature = degree;
            return this;
        }

        /**
         * Copies the builder's current values, so the same builder can keep changing without
         * touching statuses already built.
         */
        public BatteryStatus build() {
            return new BatteryStatus(this);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer here, so the flag is written as a byte, 1 or 0, and read
        // back as not-zero.
        dest.writeByte(this.isCharging ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.chargePercentage);
        dest.writeInt(this.sourceOfCharge);
        // writeString also accepts null, which readString then returns, so an unset health
        // survives the round trip.
        dest.writeString(this.health);
        dest.writeInt(this.hoursToCharge);
        dest.writeInt(this.minutesToCharge);

        dest.writeInt(this.hoursToDischarge);
        dest.writeInt(this.minutesToDischarge);

        dest.writeDouble(this.batteryCapacity);
        dest.writeFloat(this.cpuTemperature);
    }

    private BatteryStatus(Parcel in) {
        // Must read in the same order writeToParcel writes: flag, percentage, source, health,
        // charge pair, discharge pair, capacity, temperature.
        this.isCharging = in.readByte() != 0;
        this.chargePercentage = in.readFloat();
        this.sourceOfCharge = in.readInt();
        this.health = in.readString();
        this.hoursToCharge = in.readInt();
        this.minutesToCharge = in.readInt();

        this.hoursToDischarge = in.readInt();
        this.minutesToDischarge = in.readInt();

        this.batteryCapacity = in.readDouble();

        this.cpuTemperature = in.readFloat();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild BatteryStatus objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<BatteryStatus> CREATOR = new Parcelable.Creator<BatteryStatus>() {
        @Override
        public BatteryStatus createFromParcel(Parcel source) {
            return new BatteryStatus(source);
        }

        @Override
        public BatteryStatus[] newArray(int size) {
            return new BatteryStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
