/*
 * Stand-in for the native engine (not rebuilt): the anti-virus bases storage. Loading checks the bases folder; the
 * info it reports is the number of threat records the object scanner knows and the date of the newest bases file.
 */
package norsavia.engine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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
            case 5: // bases items (the root check's folders), then the path patterns
                return rootCheckItems();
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

    /**
     * The folders the root check searches for a superuser binary: those listed in the bases file root_folders.txt
     * (one a line), else the usual ones. Each is a folder item with no sub-paths; no package patterns.
     */
    private Object[] rootCheckItems() {
        List<String> folders = Arrays.asList("/system/bin", "/system/xbin", "/sbin", "/system/sbin", "/su/bin", "/vendor/bin");
        try {
            folders = Files.readAllLines(new File(folder, "root_folders.txt").toPath(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            // no list in these bases
        }
        List<Object> reply = new ArrayList<>();
        reply.add(folders.size());
        for (String path : folders) {
            reply.add(1); // BasesStorage.ItemType.Folder
            reply.add(path);
            reply.add(0);
        }
        reply.add(0);
        return reply.toArray();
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
