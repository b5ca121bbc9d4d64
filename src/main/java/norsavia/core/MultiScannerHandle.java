/*
 * Opens a remoting session to a remote MultiScanner object and drives it with integer-tagged
 * commands over the proxy's value channel. The static create method connects the transport, starts
 * the session, creates the remote object and sends an initialization command, checking a success
 * flag and then a zero result code before returning the handle. scanFiles sends one scan request
 * per call with the dispatcher wrapped as a callback stub, and finalize releases the proxy, the
 * factory and the transport.
 */
package norsavia.core;

import android.content.pm.ApplicationInfo;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public final class MultiScannerHandle {
    private final RemotingCore remotingCore;
    private Transport transport;
    private RemoteFactory remoteFactory;
    RemoteProxy remoteProxy;

    private MultiScannerHandle()
    {
        remotingCore = RemotingHolder.getInstance();
    }

    /**
     * An IOException from connecting is rethrown as a RuntimeException without its cause; the two
     * reply checks below also throw, so callers get either an initialized handle or an exception.
     */
    static MultiScannerHandle create(TransportFactory transportFactory, String sdkInternalRootPath, Identifiable identifiable, int threadCount, int nativeThreadsAndLoaders) {
        MultiScannerHandle handle = new MultiScannerHandle();

        try {
            handle.transport = transportFactory.connect(identifiable.getIdentifier(), handle.remotingCore);
        }
        catch (IOException ex) {
            throw new RuntimeException("Failed to create MultiScanner");
        }

        handle.remoteFactory = handle.remotingCore.startSession(handle.transport);
        handle.remoteProxy = (RemoteProxy)handle.remoteFactory.newRemoteObject("com.norsavia.antivirus.impl.multithread.MultiScanner");
        ValueStream stream = handle.remoteProxy.getChannel();

        // Writes go out in this fixed order: command 2, root path, thread count, native thread and
        // loader count.
        stream.write(2);
        stream.write(sdkInternalRootPath);
        stream.write(threadCount);
        stream.write(nativeThreadsAndLoaders);

        ValueReader reader = stream.getReader();
        if (!reader.readBoolean()) {
            throw new RuntimeException("Unknown multithreaded scanner error");
        }

        int resultCode = reader.readInt();
        if (resultCode != 0) {
            throw new RuntimeException("Multithreaded scanner error: " + resultCode);
        }

        return handle;
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            Helpers.releaseIfNotNull(remoteProxy);
            Helpers.releaseIfNotNull(remoteFactory);
            IoUtils.closeQuietly(transport);
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Checks the bases for these flags first, then writes command 1, the flags, a 2, the path and
     * exclude lists, one three-element array per application and the observer stub, and waits on
     * the reply. A false success flag maps to -19; otherwise the remote int result is returned.
     */
    public final int scanFiles(List<String> filesToScan, List<String> excludes, List<ApplicationInfo> applications, int scanFlags, Dispatcher dispatcher) {
        Helpers.ensureBasesAvailable(scanFlags);

        RemoteObject observer = remotingCore.createStub(dispatcher);

        ValueStream stream = remoteProxy.getChannel();
        stream.write(1);
        stream.write(scanFlags);
        stream.write(2);
        stream.write(filesToScan);
        stream.write(excludes);

        Vector<ObjectArray> remoteAapplications;
        // A null application list is sent as an empty vector.
        if(applications == null) {
        	remoteAapplications = new Vector<ObjectArray>(0);
        } else {
        	remoteAapplications= new Vector<ObjectArray>();
        	for(ApplicationInfo application : applications) {
            	ObjectArray array = new ObjectArray(3);
        		array.elements[0] = application.publicSourceDir;
        		// A null native library directory goes out as an empty string; the source dir and
        		// package name are passed as they are.
        		array.elements[1] = (application.nativeLibraryDir != null ? application.nativeLibraryDir : "");
        		array.elements[2] = application.packageName;
        		remoteAapplications.add(array);
            }
        }
        stream.write(remoteAapplications);
        stream.write(observer);

        ValueReader reader = stream.getReader();
        observer.close();

        return reader.readBoolean() ? reader.readInt() : -19;
    }
}
