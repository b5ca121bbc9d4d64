package norsavia.core;


/**
 * Handles only the featureUsageStatLastSendDate key. Every other key gets the fallback behaviour.
 */
public final class FeatureUsageSettingsHandler implements SettingsHandler
{
    @Override
    public final boolean setLong(String paramString, long paramLong)
    {
        if (paramString.equals("featureUsageStatLastSendDate")) {
            LicenseSettingsStore licenseSettings = LicenseSettingsStore.getInstance();
            // The store is marked for saving only when the value changes. The key still counts as
            // handled when it does not. A null key throws NullPointerException.
            if (licenseSettings.featureUsageStatLastSendDate != paramLong) {
                licenseSettings.featureUsageStatLastSendDate = paramLong;
                licenseSettings.needsSave = true;
            }
            return true;
        }
        return false;
    }

    @Override
    public final byte echoByte(byte paramByte)
    {
        return paramByte;
    }

    @Override
    public final int echoInt(int paramInt)
    {
        return paramInt;
    }

    @Override
    public final long getLong(String paramString, long paramLong)
    {
        // For this key the stored value is returned and the caller's default is ignored.
        if (paramString.equals("featureUsageStatLastSendDate")) {
            return LicenseSettingsStore.getInstance().featureUsageStatLastSendDate;
        }
        return paramLong;
    }

    @Override
    public final short echoShort(short paramShort)
    {
        return paramShort;
    }
}
