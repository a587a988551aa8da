/*
 * Immutable value for one charging session that travels in Intents as a Parcelable. writeToParcel
 * writes the duration as a long and then the percentage as an int, and the Parcel constructor
 * reads them back in that same order; the two must stay matched. CREATOR is the static factory
 * Android looks up to rebuild instances from a Parcel.
 */
package com.tormerio.chargingreport;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One charging session, from plug-in to unplug: how long it lasted and how many percent it
 * charged (negative when the level fell).
 */
public class ChargingReport implements Parcelable {

    private final long chargingDuration;
    private final int chargingPercentage;

    public ChargingReport(long chargingDuration, int chargingPercentage) {
        this.chargingDuration = chargingDuration;
        this.chargingPercentage = chargingPercentage;
    }

    /**
     * The read order must mirror writeToParcel: the long first, then the int.
     */
    protected ChargingReport(Parcel in) {
        chargingDuration = in.readLong();
        chargingPercentage = in.readInt();
    }

    /**
     * In milliseconds.
     */
    public long getChargingDuration() {
        return chargingDuration;
    }

    public int getChargingPercentage() {
        return chargingPercentage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(chargingDuration);
        dest.writeInt(chargingPercentage);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are set.
        return 0;
    }

    public static final Creator<ChargingReport> CREATOR = new Creator<ChargingReport>() {
        @Override
        public ChargingReport createFromParcel(Parcel in) {
            return new ChargingReport(in);
        }

        @Override
        public ChargingReport[] newArray(int size) {
            return new ChargingReport[size];
        }
    };
}
