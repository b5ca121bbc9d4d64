package norsavia.core;

/**
 * Handler that SettingsConnection.dispatch forwards requests to. setLong returns whether the key
 * was handled.
 */
public abstract interface SettingsHandler
{
    public abstract boolean setLong(String key, long value);

    public abstract byte echoByte(byte value);

    public abstract int echoInt(int value);

    public abstract long getLong(String key, long defaultValue);

    public abstract short echoShort(short value);
}
