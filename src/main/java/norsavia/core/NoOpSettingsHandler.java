package norsavia.core;


/**
 * Fallback that handles no key: setLong reports false, getLong returns the caller's default, and
 * the echo methods return their input.
 */
public final class NoOpSettingsHandler implements SettingsHandler
{
    @Override
    public final boolean setLong(String key, long value)
    {
        return false;
    }

    @Override
    public final byte echoByte(byte value)
    {
        return value;
    }

    @Override
    public final int echoInt(int value)
    {
        return value;
    }

    @Override
    public final long getLong(String key, long defaultValue)
    {
        return defaultValue;
    }

    @Override
    public final short echoShort(short value)
    {
        return value;
    }
}
