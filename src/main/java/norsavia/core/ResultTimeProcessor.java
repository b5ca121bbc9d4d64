/*
 * Writes 3 to the stream, then reads a success flag. When the flag is set, it reads a long into
 * the first slot of the caller's array, and it returns the flag.
 */
package norsavia.core;

/**
 * Auxiliary class to remote call to fetch the server time.
 */
/*package*/ final class ResultTimeProcessor implements UpdateProcessor {
    /**
     * Caller-owned array of at least one slot, used as an out parameter; it is left unchanged on
     * failure.
     */
    private long[] result;

    /*package*/ ResultTimeProcessor(long[] time) {
        result = time;
    }

    @Override
	public final boolean processUpdate(
            final RemotingCore remotingCore,
            final ValueStream stream,
            final RemoteProxy updater) {

        stream.write(3);

        final ValueReader reader = stream.getReader();
        boolean ok = reader.readBoolean();
        if (ok) {
            result[0] = reader.readLong();
        }

        return ok;
    }
}
