/*
 * Stand-in for the native engine (not rebuilt): serves the remote objects the SDK opens over its local socket, in the
 * same process. LocalSocketTransportFactory connects here once the engine is started (EngineStarter's Java body).
 */
package norsavia.engine;

import norsavia.core.Transport;
import norsavia.core.TransportListener;

public final class EngineStandIn {
    private static volatile boolean started;

    private EngineStandIn() {
    }

    public static void start() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static Transport connect(String address, TransportListener listener) {
        return new EngineConnection(listener);
    }

    /** The engine's remote objects by the class names the SDK asks for; null for one it does not serve. */
    static EngineObject create(String name) {
        switch (name) {
            case "com.norsavia.antivirus.impl.AvObjectScanner":
                return new ObjectScanner();
            case "com.norsavia.antivirus.impl.BasesStorage":
                return new BasesStore();
            case "com.norsavia.antivirus.impl.Quarantine":
                return new QuarantineStore();
            case "com.norsavia.antivirus.impl.RtpMonitor":
                return new RealTimeMonitor();
            case "com.norsavia.antivirus.impl.multithread.MultiScanner":
                return new MultiScanner();
            case "com.norsavia.antivirus.impl.UdsFacade":
                return new ReputationService();
            case "com.norsavia.updater.impl.UpdaterImpl":
                return new UpdateService();
            default:
                return null;
        }
    }
}
