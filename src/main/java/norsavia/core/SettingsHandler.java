package norsavia.core;

/**
 * Handler that SettingsConnection.dispatch forwards requests to. setLong returns whether the key
 * was handled.
 */
public abstract interface SettingsHandler
{
    public abstract boolean setLong(String paramString, long paramLong);

    public abstract byte echoByte(byte paramByte);

    public abstract int echoInt(int paramInt);

    public abstract long getLong(String paramString, long paramLong);

    public abstract short echoShort(short paramShort);
}
