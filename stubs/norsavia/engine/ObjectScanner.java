/*
 * Stand-in for the native engine (not rebuilt): the on-demand object scanner. It knows one threat, the standard
 * antivirus test file (EICAR), found by its content or as an entry of an archive (an APK); every other file is
 * clean. Each scanned file is reported by its path to the scan's callback stub (detect event, then the object
 * result), and the callback's answer can stop the scan. It counts the files under a folder.
 */
package norsavia.engine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ObjectScanner implements EngineObject {
    static final String TEST_FILE_SIGNATURE = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    static final String TEST_FILE_NAME = "EICAR-Test-File";

    private static final int EVENT_OBJECT_RESULT = 0;
    private static final int EVENT_DETECT = 1;
    private static final int RESULT_CLEAN = 0;
    private static final int RESULT_INFECTED = 1;
    private static final int ANSWER_CANCEL_ALL = 2;
    static final int VERDICT_VIRUS = 1;
    private static final int VERDICT_NONE = 30;
    static final int SEVERITY_HIGH = 0;
    private static final int SEVERITY_INFO = 3;

    @Override
    public Object[] call(EngineConnection connection, int command, List<Object> args) {
        switch (command) {
            case 1: // scan folder: clean mode, folder, paths to leave out, callback
                return new Object[] {scanFolder(connection, (String) args.get(1), exclusions(args.get(2)),
                        (WireValues.Handle) args.get(3))};
            case 5: // scan file: clean mode, path, callback
                File file = new File((String) args.get(1));
                if (!file.isFile()) {
                    return new Object[] {-3};
                }
                scanFile(connection, file, (WireValues.Handle) args.get(2));
                return new Object[] {0};
            case 6: // is the path a folder
                return new Object[] {new File((String) args.get(0)).isDirectory()};
            case 0: // count files: folder, paths to leave out
                return new Object[] {countFiles(new File((String) args.get(0)), exclusions(args.get(1)))};
            default: // set up (2), status (4), flags (3), other settings: done
                return new Object[] {0};
        }
    }

    static List<String> exclusions(Object value) {
        List<String> paths = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                paths.add(String.valueOf(item));
            }
        }
        return paths;
    }

    /** The files under the path (or the path itself, a file), leaving out the excluded paths. */
    static int countFiles(File file, List<String> exclusions) {
        if (exclusions.contains(file.getAbsolutePath())) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? 1 : 0;
        }
        int count = 0;
        for (File child : children) {
            count += countFiles(child, exclusions);
        }
        return count;
    }

    private int scanFolder(EngineConnection connection, String folder, List<String> exclusions, WireValues.Handle callback) {
        File root = new File(folder);
        if (!root.isDirectory()) {
            return -3;
        }
        List<File> pending = new ArrayList<>();
        pending.add(root);
        while (!pending.isEmpty()) {
            File dir = pending.remove(pending.size() - 1);
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                // the first path is the folder itself, the rest are left out of the scan
                if (exclusions.indexOf(child.getAbsolutePath()) > 0) {
                    continue;
                }
                if (child.isDirectory()) {
                    pending.add(child);
                } else if (scanFile(connection, child, callback) == ANSWER_CANCEL_ALL) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /** Reports the file to the callback; returns the callback's answer to the last event. */
    private int scanFile(EngineConnection connection, File file, WireValues.Handle callback) {
        boolean threat = isThreat(file);
        if (threat) {
            int answer = report(connection, callback, EVENT_DETECT, RESULT_INFECTED, file, TEST_FILE_NAME, VERDICT_VIRUS, SEVERITY_HIGH);
            if (answer == ANSWER_CANCEL_ALL) {
                return answer;
            }
        }
        return threat
                ? report(connection, callback, EVENT_OBJECT_RESULT, RESULT_INFECTED, file, TEST_FILE_NAME, VERDICT_VIRUS, SEVERITY_HIGH)
                : report(connection, callback, EVENT_OBJECT_RESULT, RESULT_CLEAN, file, "", VERDICT_NONE, SEVERITY_INFO);
    }

    private static int report(EngineConnection connection, WireValues.Handle callback, int event, int result, File file,
                              String threatName, int verdict, int severity) {
        // the order ThreatEventHandler reads: event, result, path, object name, (unused), threat name, category, id,
        // verdict type, severity, riskware, has hash
        List<Object> answer = connection.callBack(callback, event, result, file.getAbsolutePath(), file.getAbsolutePath(), false,
                threatName, "", 0, verdict, severity, false, false);
        return answer.isEmpty() ? 0 : (Integer) answer.get(0);
    }

    static boolean isThreat(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return isThreat(in);
        } catch (IOException e) {
            return false;
        }
    }

    /** The stream starts with the test file, or is an archive with an entry that does. */
    private static boolean isThreat(InputStream in) throws IOException {
        byte[] head = new byte[128];
        int read = 0;
        for (int n; read < head.length && (n = in.read(head, read, head.length - read)) > 0; ) {
            read += n;
        }
        String text = new String(head, 0, read, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("PK\u0003\u0004")) {
            return text.startsWith(TEST_FILE_SIGNATURE);
        }
        ZipInputStream zip = new ZipInputStream(new SequenceInputStream(new ByteArrayInputStream(head, 0, read), in));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if (!entry.isDirectory() && isThreat(zip)) {
                return true;
            }
        }
        return false;
    }
}
