/*
 * Stand-in for the native engine (not rebuilt): the quarantine. A quarantined file is copied into the quarantine
 * folder under a numbered name (the SDK deletes the original); the list of items (name, original path, threat name,
 * date) is kept in the folder's "quarantine.list" file. Restore moves the copy back under its original file name.
 */
package norsavia.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

final class QuarantineStore implements EngineObject {
    private static final int NOT_FOUND = -2;
    private static final int FAILED = -3;

    private File folder;

    @Override
    public synchronized Object[] call(EngineConnection connection, int command, List<Object> args) {
        switch (command) {
            case 0: // open the quarantine folder
                folder = new File((String) args.get(0));
                return new Object[] {folder.isDirectory() || folder.mkdirs() ? 0 : FAILED};
            case 1: // remove an item
                return new Object[] {remove((String) args.get(0), null)};
            case 2: { // clear
                for (String name : names(load())) {
                    remove(name, null);
                }
                return new Object[] {0};
            }
            case 3: // add: path, threat name
                return new Object[] {add(new File((String) args.get(0)), (String) args.get(1))};
            case 4: // restore: item name, destination folder
                return new Object[] {remove((String) args.get(0), (String) args.get(1))};
            case 5: // size
                return new Object[] {(long) load().size() / 3};
            case 7: { // list: callback, amount, start
                List<String> names = new ArrayList<>(names(load()));
                Properties list = load();
                int start = (Integer) args.get(2);
                int end = Math.min(names.size(), start + (Integer) args.get(1));
                for (int i = start; i < end; i++) {
                    String name = names.get(i);
                    File original = new File(list.getProperty(name + ".path"));
                    connection.callBack((WireValues.Handle) args.get(0), original.getName(), original.getParent(),
                            list.getProperty(name + ".threat"), name, Integer.parseInt(list.getProperty(name + ".date")));
                }
                return new Object[] {0};
            }
            case 8: // enabled
                return new Object[] {folder != null && folder.isDirectory()};
            case 9: // licence flags: the second value answers the product flag as it was sent
                return new Object[] {0, args.get(1)};
            default: // close
                return new Object[] {0};
        }
    }

    private int add(File file, String threat) {
        if (!file.isFile()) {
            return NOT_FOUND;
        }
        Properties list = load();
        TreeSet<String> names = names(list);
        String name = String.valueOf(names.isEmpty() ? 1 : Integer.parseInt(names.last()) + 1);
        try {
            Files.copy(file.toPath(), new File(folder, name).toPath());
            list.setProperty(name + ".path", file.getAbsolutePath());
            list.setProperty(name + ".threat", threat);
            list.setProperty(name + ".date", String.valueOf(System.currentTimeMillis() / 1000L));
            save(list);
            return 0;
        } catch (IOException e) {
            return FAILED;
        }
    }

    /** Deletes the item, or moves it back into the destination folder when one is given. */
    private int remove(String name, String destination) {
        Properties list = load();
        String path = list.getProperty(name + ".path");
        if (path == null) {
            return NOT_FOUND;
        }
        File copy = new File(folder, name);
        try {
            if (destination == null) {
                Files.deleteIfExists(copy.toPath());
            } else {
                File target = ".".equals(destination) ? new File(path) : new File(destination, new File(path).getName());
                Files.move(copy.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            list.remove(name + ".path");
            list.remove(name + ".threat");
            list.remove(name + ".date");
            save(list);
            return 0;
        } catch (IOException e) {
            return FAILED;
        }
    }

    private static TreeSet<String> names(Properties list) {
        TreeSet<String> names = new TreeSet<>((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        for (String key : list.stringPropertyNames()) {
            names.add(key.substring(0, key.indexOf('.')));
        }
        return names;
    }

    private Properties load() {
        Properties list = new Properties();
        File file = new File(folder, "quarantine.list");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                list.load(in);
            } catch (IOException ignored) {
                // an unreadable list counts as empty
            }
        }
        return list;
    }

    private void save(Properties list) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(folder, "quarantine.list"))) {
            list.store(out, null);
        }
    }
}
