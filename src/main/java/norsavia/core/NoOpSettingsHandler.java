package norsavia.core;


/**
 * Fallback that handles no key: setLong reports false, getLong returns the caller's default, and
 * the echo methods return their input.
 */
public final class NoOpSettingsHandler implements SettingsHandler
{
    @Override
    public final boolean setLong(String paramString, long paramLong)
    {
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
        return paramLong;
    }

    @Override
    public final short echoShort(short paramShort)
    {
        return paramShort;
    }
}
