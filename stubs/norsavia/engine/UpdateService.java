/*
 * Stand-in for the native engine (not rebuilt): the bases updater. An update copies the files of the source that are
 * newer than those in the bases folder into it; the source is the custom server given as a folder or a file: URL
 * (with none, or one that is not there, the update fails). The result goes to the SDK's dispatcher as a kashell
 * result: 0 updated, 1 no new bases, 2 failed. The connection adds the reply's success flag itself.
 */
package norsavia.engine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

final class UpdateService implements EngineObject {
    private static final byte EVENT_KASHELL_RESULT = 3; // UpdateEventsDispatcher.CallbackTypes ordinal
    private static volatile long lastUpdate;

    @Override
    public Object[] call(EngineConnection connection, int command, List<Object> args) {
        if (command == 3) { // server time
            return new Object[] {lastUpdate};
        }
        // update: custom server, test flag, bases folder, environment, version code, format version, version name,
        // data path, build type, components, SDK version, dispatcher, extra-params flag, extra params
        String server = ((String) args.get(0)).replaceFirst("^file:(//)?", "");
        File[] files = server.isEmpty() ? null : new File(server).listFiles(File::isFile);
        File bases = new File((String) args.get(2));
        byte result = (byte) (files == null ? 2 : 1); // no source: failed
        for (int i = 0; files != null && i < files.length; i++) {
            File target = new File(bases, files[i].getName());
            if (files[i].lastModified() > target.lastModified()) {
                try {
                    bases.mkdirs();
                    Files.copy(files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    result = 0;
                } catch (IOException e) {
                    result = 2; // failed
                    break;
                }
            }
        }
        if (result == 0) {
            lastUpdate = System.currentTimeMillis();
        }
        connection.callBack((WireValues.Handle) args.get(11), EVENT_KASHELL_RESULT, result);
        return new Object[] {result == 2 ? -1 : 0};
    }
}
