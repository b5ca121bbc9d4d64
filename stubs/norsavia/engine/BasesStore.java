/*
 * Stand-in for the native engine (not rebuilt): the anti-virus bases storage. Loading checks the bases folder; the
 * info it reports is the number of threat records the object scanner knows and the date of the newest bases file.
 */
package norsavia.engine;

import java.io.File;
import java.util.List;

final class BasesStore implements EngineObject {
    private File folder;

    @Override
    public Object[] call(EngineConnection connection, int command, List<Object> args) {
        switch (command) {
            case 0: // load: bases path, manifest, stt file, file system scan flag, quota mode
                folder = new File((String) args.get(0));
                return new Object[] {folder.isDirectory() ? 0 : -2};
            case 2: // info: records, date in seconds, notify cloud on add
                return new Object[] {1, newestFileTime() / 1000L, false};
            case 5: // bases items, then the path patterns
                return new Object[] {0, 0};
            case 6: { // bases files
                File[] files = folder == null ? null : folder.listFiles(File::isFile);
                Object[] reply = new Object[1 + (files == null ? 0 : files.length)];
                reply[0] = files == null ? 0 : files.length;
                for (int i = 1; i < reply.length; i++) {
                    reply[i] = files[i - 1].getAbsolutePath();
                }
                return reply;
            }
            default: // cache mode and other settings: done
                return new Object[] {0};
        }
    }

    private long newestFileTime() {
        long newest = folder == null ? 0 : folder.lastModified();
        File[] files = folder == null ? null : folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            newest = Math.max(newest, files[i].lastModified());
        }
        return newest;
    }
}
