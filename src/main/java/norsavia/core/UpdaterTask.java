package norsavia.core;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.AvComponents;
import com.norsavia.updater.UpdateEventListener;
import com.norsavia.updater.impl.UpdateEventsDispatcher;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

/**
 * BaseUpdater implementation that performs updates through a remoting session.
 */
public final class UpdaterTask extends BaseUpdater {
    volatile RemoteProxy updater;
    volatile public UpdateEventsDispatcher dispatcher;

    final BasesPathProvider config;

    /** The anti-virus bases components, in the order the default component list holds them. */
    static final String PRIMARY_COMPONENT = AvComponents.Kmsh.getComponentName();
    static final String SECONDARY_COMPONENT = AvComponents.Smh.getComponentName();
    static final String TERTIARY_COMPONENT = AvComponents.Kmshk.getComponentName();

    @Override
    public URL getServerUrl() {
        // Returns null between updates, because doUpdate clears dispatcher when it finishes.
        return (dispatcher == null) ? null : dispatcher.sourceUrl;
    }

    public UpdaterTask(BasesPathProvider config) {
        this.config = config;
    }

    /** Returns current server time. */
    public static Date getServerTime() {
        // One-element array acting as an out-parameter. If the remote call reports failure, it
        // stays 0 and the result is the epoch.
        final long[] resultTime = { 0 };
        execute(new ResultTimeProcessor(resultTime));
        return new Date(resultTime[0]);
    }

    /** Builds the environment description for the given component. */
    static String buildEnvironmentInfo(String componentId) {
        final SystemInfo info = Helpers.getSystemInfo();
        // The same lowercased value fills both Arch and SysArch, for example
        // "Arch=arm64:SysArch=arm64:...".
        final String arch = info.getArchitecture().toLowerCase(Locale.getDefault());
        return "Arch=" + arch + ":SysArch=" + arch + ":Lang=" + info.getLanguage() + ":App=" + info.getApplication()
                + ":OS=" + info.getOsVersion() + ":Target=" + info.getTarget() + ":ComponentID=" + componentId;
    }

    /** Collects the entries of all given servers into one list. */
    static List collectServerEntries(List<ServiceDescriptor> servers) {
        // A null list gives a new empty list rather than null.
        if (servers == null) {
            return new ArrayList<>(0);
        }
        ArrayList entries = new ArrayList<>(servers.size());
        for (ServiceDescriptor server : servers) {
            Collections.addAll(entries, server.getPackageNames());
        }
        return entries;
    }

    static List getDefaultComponents() {
        // A new list on each call, so callers may modify it. Order is primary, secondary,
        // tertiary.
        List components = new ArrayList<>();
        components.add(PRIMARY_COMPONENT);
        components.add(SECONDARY_COMPONENT);
        components.add(TERTIARY_COMPONENT);
        return components;
    }

    /**
     * Executes {@see UpdateProcessor.processUpdate()} inside a remoting session.
     * Opens the session, gets UpdaterImpl instance and invokes UpdateProcessor.processUpdate() with all parameters,
     * then closes the session.
     *
     * @param updateProcessor Instance for actual update processing.
     * @return True in case of UpdateProcessor succeeded or false otherwise.
     */
    @SneakyThrows
    public static boolean execute(UpdateProcessor updateProcessor) {
        final SdkHost host = SdkHost.getInstance();
        final RemotingCore remotingCore = RemotingHolder.getInstance();
        RemoteProxy updater = null;
        RemoteFactory factory = null;
        Transport transport = null;

        try {
            try {
                // A failure to open the transport is ignored, and the session then starts with a
                // null transport.
                transport = host.transportFactory.connect(host.pathInfo.paths[1], remotingCore);
            } catch (IOException ignored) {
                // the session is started without a transport in this case
            }
            factory = remotingCore.startSession(transport);
            updater = (RemoteProxy) factory.newRemoteObject("com.norsavia.updater.impl.UpdaterImpl");

            return updateProcessor.processUpdate(remotingCore, updater.getChannel(), updater);
        } finally {
            Helpers.releaseIfNotNull(updater);
            Helpers.releaseIfNotNull(factory);
            IoUtils.closeQuietly(transport);
        }
    }

    @Override
	protected void doUpdate(
            String basesFolder,
            String proxyInfo,
            UpdateEventListener listener,
            List<ServiceDescriptor> servers,
            String metaData) throws SdkLicenseViolationException {
        try {
            // These two events are sent before any remote work starts, in this order.
            listener.onUpdateEvent(0, 0);
            listener.onUpdateEvent(-1, 0);

            execute(new UpdateResultHandler(this, servers, listener, basesFolder, proxyInfo, metaData));
        } finally {
            // Cleared even on failure, so getServerUrl returns null after every update.
            dispatcher = null;
            updater = null;
        }
    }
}
