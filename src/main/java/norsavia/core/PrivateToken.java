package norsavia.core;

public final class PrivateToken
{
    private PrivateToken() {}

    /**
     * Package-visible constructor. The byte argument is ignored.
     */
    PrivateToken(byte paramByte)
    {
        this();
    }
}
