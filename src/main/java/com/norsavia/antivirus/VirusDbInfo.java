/*
 * Plain holder for virus database status: availability, record and threat counts, size, and a
 * timestamp split into separate fields.
 */
package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public class VirusDbInfo {
    public boolean mAvailable;
    public int mRecords;
    public long mKnownThreatsCount;
    public long mSize;
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mHour;
    public int mMinute;
    public int mSecond;
}
