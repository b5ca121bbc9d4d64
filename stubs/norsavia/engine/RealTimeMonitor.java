/*
 * Stand-in for the native engine (not rebuilt): the real-time monitor. While started it watches the folders of its
 * rules with android.os.FileObserver (a FileObserver served by java.nio's WatchService reports writes as MODIFY, with
 * no close-after-write) and checks each written file outside the excluded paths with the object scanner's test; a
 * threat is reported to the SDK's event stub (verdict event), as are the monitor's start and stop (state events).
 */
package norsavia.engine;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RealTimeMonitor implements EngineObject {
    private static final int EVENT_VERDICT = 1;
    private static final int EVENT_STATE = 2;
    private static final int STATE_STARTED = 1;
    private static final int STATE_STOPPED = 2;
    private static final int WRITTEN = FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.MODIFY;

    private final Map<String, Integer> rules = new HashMap<>();
    private final List<String> exclusions = new ArrayList<>();
    private final Map<String, FileObserver> observers = new HashMap<>();
    private final Map<String, Long> reported = new HashMap<>();
    private EngineConnection connection;
    private WireValues.Handle events;
    private boolean started;

    @Override
    public synchronized Object[] call(EngineConnection connection, int command, List<Object> args) {
        this.connection = connection;
        switch (command) {
            case 1: // start
                started = true;
                for (String folder : rules.keySet()) {
                    watch(folder);
                }
                sendState(STATE_STARTED);
                return new Object[] {0};
            case 2: // stop
                started = false;
                for (FileObserver observer : observers.values()) {
                    observer.stopWatching();
                }
                observers.clear();
                sendState(STATE_STOPPED);
                return new Object[] {0};
            case 6: // the SDK's event stub
                events = (WireValues.Handle) args.get(0);
                return new Object[] {0};
            case 11: // add a folder: path, flags
                if (!((String) args.get(0)).isEmpty()) {
                    rules.put((String) args.get(0), (Integer) args.get(1));
                    if (started) {
                        watch((String) args.get(0));
                    }
                }
                return new Object[] {0};
            case 12: { // remove a folder
                rules.remove(args.get(0));
                FileObserver observer = observers.remove(args.get(0));
                if (observer != null) {
                    observer.stopWatching();
                }
                return new Object[] {0};
            }
            case 13: // add an exclusion
                if (!((String) args.get(0)).isEmpty()) {
                    exclusions.add((String) args.get(0));
                }
                return new Object[] {0};
            case 14: // remove an exclusion
                exclusions.remove(args.get(0));
                return new Object[] {0};
            case 15: { // the folders with their flags
                List<Object> folders = new ArrayList<>();
                for (Map.Entry<String, Integer> rule : rules.entrySet()) {
                    folders.add(new Object[] {rule.getKey(), rule.getValue()});
                }
                return new Object[] {0, folders};
            }
            case 16: // the exclusions
                return new Object[] {0, new ArrayList<Object>(exclusions)};
            default: // set up (0), priority, flags, timeout, rescan: done
                return new Object[] {0};
        }
    }

    private void watch(final String folder) {
        if (observers.containsKey(folder) || !new File(folder).isDirectory()) {
            return;
        }
        FileObserver observer = new FileObserver(folder, WRITTEN) {
            @Override
            public void onEvent(int event, String name) {
                if (name != null && (event & WRITTEN) != 0) {
                    check(new File(folder, name));
                }
            }
        };
        observers.put(folder, observer);
        observer.startWatching();
    }

    private void check(File file) {
        WireValues.Handle stub;
        synchronized (this) {
            for (String excluded : exclusions) {
                if (file.getPath().startsWith(excluded)) {
                    return;
                }
            }
            // one report for each version of a threat file
            Long version = file.lastModified() ^ file.length();
            if (!started || version.equals(reported.get(file.getPath())) || !ObjectScanner.isThreat(file)) {
                return;
            }
            reported.put(file.getPath(), version);
            stub = events;
        }
        if (stub != null) {
            // the order NativeEventListener reads: event, state, path, name, threat name, threat type, severity,
            // verdict type, probable
            connection.callBack(stub, EVENT_VERDICT, 0, file.getPath(), file.getName(), ObjectScanner.TEST_FILE_NAME, "",
                    ObjectScanner.SEVERITY_HIGH, ObjectScanner.VERDICT_VIRUS, false);
        }
    }

    private void sendState(int state) {
        if (events != null) {
            connection.callBack(events, EVENT_STATE, state, "", "");
        }
    }
}
