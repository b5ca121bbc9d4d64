package norsavia.core;

import com.dorrarex.components.io.IoUtils3;

import java.io.IOException;

/**
 * Registers itself as a callback stub with the remote settings dispatcher, so the remote side can
 * read and write settings through dispatch.
 */
public class SettingsConnection
        implements Dispatcher
{
    private final RemotingCore factory;
    private final RemoteFactory bundleLoader;
    private final RemoteProxy settingsDispatcher;
    private final Transport serviceContainer;

    public SettingsConnection(long paramLong)
            throws IOException
    {
        this.factory = RemotingHolder.getInstance();

        SdkHost localSdkHost = SdkHost.getInstance();
        try
        {
            // Order matters: the transport must exist before the session, and the session before
            // the remote dispatcher is created.
            this.serviceContainer = localSdkHost.settingsStore.connect(localSdkHost.storage.paths[1], this.factory);
            this.bundleLoader = this.factory.startSession(this.serviceContainer);
            this.settingsDispatcher = ((RemoteProxy)this.bundleLoader.newRemoteObject("com.norsavia.settings.SettingsDispatcher"));
            RemoteObject localRemoteObject = this.factory.createStub(this);

            ValueStream localValueStream = this.settingsDispatcher.getChannel();
            // The registration message is 0, then the constructor's long, then this object's stub,
            // in that order.
            localValueStream.write(0);
            localValueStream.write(paramLong);
            localValueStream.write(localRemoteObject);
            localValueStream.getReader();
        }
        catch (IOException localIOException)
        {
            throw localIOException;
        }
    }

    /**
     * Released in reverse order of acquisition. super.finalize still runs if a release throws.
     */
    @Override
    protected void finalize()
            throws Throwable
    {
        try
        {
            Helpers.releaseIfNotNull(this.settingsDispatcher);
            Helpers.releaseIfNotNull(this.bundleLoader);
            IoUtils3.closeQuietly(this.serviceContainer);
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Request layout: operation byte (0 get, 1 set), type byte (0 byte, 1 short, 2 int, 3 long),
     * key string, then a value of that type. Only longs use the key. Other values are echoed or
     * read and dropped, so the reader stays aligned.
     */
    @Override
    public final void dispatch(ValueReader paramValueReader, ValueWriter paramValueWriter)
    {
        int i = paramValueReader.readByte();
        int j = paramValueReader.readByte();
        String str = paramValueReader.readString();

        SettingsHandler localSettingsHandler = HandlerRegistry.getHandler();
        boolean bool = false;
        switch (i)
        {
            case 0:
                // An unknown type writes no reply.
                switch (j)
                {
                    case 0:
                        paramValueWriter.write(localSettingsHandler.echoByte(paramValueReader.readByte()));
                        break;
                    case 2:
                        paramValueWriter.write(localSettingsHandler.echoInt(paramValueReader.readInt()));
                        break;
                    case 1:
                        paramValueWriter.write(localSettingsHandler.echoShort(paramValueReader.readShort()));
                        break;
                    case 3:
                        paramValueWriter.write(localSettingsHandler.getLong(str, paramValueReader.readLong()));
                        break;
                }
                break;
            case 1:
                switch (j)
                {
                    case 0:
                        // Non-long values are read only to consume them, and the reply stays
                        // false.
                        paramValueReader.readByte();
                        break;
                    case 2:
                        paramValueReader.readInt();
                        break;
                    case 1:
                        paramValueReader.readShort();
                        break;
                    case 3:
                        bool = localSettingsHandler.setLong(str, paramValueReader.readLong());
                        break;
                    default:
                        break;
                }
                // A set always gets a boolean reply, true only when a handler accepted a long.
                paramValueWriter.write(bool);
                break;
            default:
                break;
        }
    }

    static
    {
        SettingsConnection.class.getSimpleName();
    }
}
