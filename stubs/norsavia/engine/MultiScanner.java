/*
 * Stand-in for the native engine (not rebuilt): the multithreaded scanner, run on one thread. It scans the given
 * applications' APKs and walks the given files and folders (leaving out the excluded ones), naming each object by
 * its path, and reports each threat to the scan's observer stub: the standard antivirus test file, and a superuser
 * ("su") binary, which the root check looks for. It counts the files a scan of the given paths would see.
 */
package norsavia.engine;

import java.io.File;
import java.util.List;

final class MultiScanner implements EngineObject {
    static final String SUPERUSER_NAME = "HEUR:Trojan.AndroidOS.Superuser.a";

    private static final int EVENT_OBJECT_END = 0;
    private static final int EVENT_DETECT = 1;
    private static final int VERDICT_VIRUS = 1;
    private static final int VERDICT_RISKWARE = 2;

    private volatile boolean stopped;

    @Override
    public Object[] call(EngineConnection connection, int command, List<Object> args) {
        switch (command) {
            case 1: // scan: flags, 2, paths, excludes, applications (APK, native library folder, package), observer
                stopped = false;
                List<String> excludes = ObjectScanner.exclusions(args.get(3));
                WireValues.Handle observer = (WireValues.Handle) args.get(5);
                for (Object app : (List<?>) args.get(4)) {
                    List<?> fields = (List<?>) app;
                    scan(connection, new File(String.valueOf(fields.get(0))), String.valueOf(fields.get(2)), excludes, observer);
                }
                for (Object path : (List<?>) args.get(2)) {
                    scan(connection, new File(String.valueOf(path)), "", excludes, observer);
                }
                return new Object[] {0};
            case 3: // stop
                stopped = true;
                return null;
            case 0: // count files: paths, excludes
                int count = 0;
                for (Object path : (List<?>) args.get(0)) {
                    count += ObjectScanner.countFiles(new File(String.valueOf(path)), ObjectScanner.exclusions(args.get(1)));
                }
                return new Object[] {count};
            default: // set up (2), pause (4), threads (5): done
                return new Object[] {0};
        }
    }

    private void scan(EngineConnection connection, File file, String packageName, List<String> excludes,
                      WireValues.Handle observer) {
        if (stopped || excludes.contains(file.getAbsolutePath())) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(connection, child, packageName, excludes, observer);
            }
            return;
        }
        if (!file.isFile()) {
            return;
        }
        if (ObjectScanner.isThreat(file)) {
            report(connection, observer, EVENT_DETECT, file, packageName, ObjectScanner.TEST_FILE_NAME, VERDICT_VIRUS);
        } else if (file.getName().equals("su")) {
            report(connection, observer, EVENT_DETECT, file, packageName, SUPERUSER_NAME, VERDICT_RISKWARE);
        }
        report(connection, observer, EVENT_OBJECT_END, file, packageName, "", 0);
    }

    private static void report(EngineConnection connection, WireValues.Handle observer, int event, File file,
                               String packageName, String threatName, int verdict) {
        // the order the scanner's dispatcher reads: event, status, path, object name, package, thread, (unused),
        // threat name, threat id, return code, verdict type, severity, cloud checked, has hash
        connection.callBack(observer, event, 0, file.getAbsolutePath(), file.getAbsolutePath(), packageName, 0, false,
                threatName, "", 0, verdict, 0, false, false);
    }
}
