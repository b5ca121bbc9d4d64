package norsavia.core;

import com.dorrarex.components.io.IoUtils;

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

    public SettingsConnection(long nativeHandle)
            throws IOException
    {
        this.factory = RemotingHolder.getInstance();

        SdkHost host = SdkHost.getInstance();
        try
        {
            // Order matters: the transport must exist before the session, and the session before
            // the remote dispatcher is created.
            this.serviceContainer = host.transportFactory.connect(host.pathInfo.paths[1], this.factory);
            this.bundleLoader = this.factory.startSession(this.serviceContainer);
            this.settingsDispatcher = ((RemoteProxy)this.bundleLoader.newRemoteObject("com.norsavia.settings.SettingsDispatcher"));
            RemoteObject stub = this.factory.createStub(this);

            ValueStream channel = this.settingsDispatcher.getChannel();
            // The registration message is 0, then the constructor's long, then this object's stub,
            // in that order.
            channel.write(0);
            channel.write(nativeHandle);
            channel.write(stub);
            channel.getReader();
        }
        catch (IOException e)
        {
            throw e;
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
            IoUtils.closeQuietly(this.serviceContainer);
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
    public final void dispatch(ValueReader reader, ValueWriter writer)
    {
        int operation = reader.readByte();
        int type = reader.readByte();
        String key = reader.readString();

        SettingsHandler handler = HandlerRegistry.getHandler();
        boolean accepted = false;
        switch (operation)
        {
            case 0:
                // An unknown type writes no reply.
                switch (type)
                {
                    case 0:
                        writer.write(handler.echoByte(reader.readByte()));
                        break;
                    case 2:
                        writer.write(handler.echoInt(reader.readInt()));
                        break;
                    case 1:
                        writer.write(handler.echoShort(reader.readShort()));
                        break;
                    case 3:
                        writer.write(handler.getLong(key, reader.readLong()));
                        break;
                }
                break;
            case 1:
                switch (type)
                {
                    case 0:
                        // Non-long values are read only to consume them, and the reply stays
                        // false.
                        reader.readByte();
                        break;
                    case 2:
                        reader.readInt();
                        break;
                    case 1:
                        reader.readShort();
                        break;
                    case 3:
                        accepted = handler.setLong(key, reader.readLong());
                        break;
                    default:
                        break;
                }
                // A set always gets a boolean reply, true only when a handler accepted a long.
                writer.write(accepted);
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
