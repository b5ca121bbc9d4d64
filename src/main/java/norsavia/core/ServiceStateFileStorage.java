/*
 * Persists one ServiceState per slot id as a file in a storage directory under the bases path,
 * with an in-memory byte cache and a write-to-temp-then-rename commit. write serializes the state,
 * skips disk work when the bytes equal the cache, and otherwise writes the .tmp file and renames
 * it over the .dat file. read decodes the cached bytes or, on first use, loads the .dat file,
 * falling back to a leftover .tmp file that it then commits. The public methods are synchronized
 * on the instance, so two instances for the same slot do not lock each other.
 */
package norsavia.core;

import com.norsavia.SdkBase;
import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ServiceStateFileStorage implements ServiceStateStorage {
    public static final String TAG = "ar";

    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;

    /**
     * Indexed by the constructor's id, so valid ids are 0 to 7, the same range as STATE_0 to
     * STATE_7; any other id throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] STORAGE_FILE_NAMES = {
            "wcs.dat", "wes.dat", "wss.dat", "secsms.dat", "sdk.dat", "as.dat", "simwatch.dat", "appctrl.dat"
    };

    private final File file;
    private final File tempFile;
    /**
     * Null until the first read or write; once set, read never returns to disk.
     */
    private byte[] cachedBytes;
    private static final String TEMP_SUFFIX = ".tmp";

    public ServiceStateFileStorage(int id) {
        // The directory is created up front so the temp file can later be opened for writing.
        File dir = new File(SdkBase.getPathToBases().toString() + "/storage");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(dir, STORAGE_FILE_NAMES[id]);
        tempFile = new File(dir, STORAGE_FILE_NAMES[id] + TEMP_SUFFIX);
    }

    @Override
    public synchronized void read(ServiceState state) throws IOException {
        boolean movedFromTemp = false;

        byte[] source;
        // Disk is read only while the cache is empty; later reads decode the cached bytes, so
        // changes made to the file by others are not seen.
        if (cachedBytes == null) {
            FileInputStream directInput = null;
            // A .dat file that cannot be opened is treated like a missing one, letting the .tmp
            // file be tried.
            if (file.exists()) {
                try {
                    directInput = new FileInputStream(file);
                } catch (IOException error) {
                    directInput = null;
                }
            }

            // fall back to the temporary file left by an unfinished commit
            InputStream input;
            if (directInput != null) {
                input = directInput;
            } else {
                if (!tempFile.exists()) {
                    input = null;
                } else {
                    // Set before the temp file is opened, so the commit in finally runs even when
                    // opening it fails.
                    movedFromTemp = true;
                    try {
                        input = new FileInputStream(tempFile);
                    } catch (IOException thrown) {
                        input = null;
                    }
                }
            }

            // No file at all yields an empty array, so state.load receives an empty stream rather
            // than an error.
            if (input == null) {
                cachedBytes = source = new byte[0];
            } else {
                cachedBytes = source = readAllBytes(input);
            }
        } else {
            source = cachedBytes;
        }

        ByteArrayInputStream array = new ByteArrayInputStream(source);
        try {
            state.load(array);
        } finally {
            array.close();

            // recovery
            if (movedFromTemp) {
                // Promotes the temp file to the main name after loading; being in finally, it runs
                // whether or not load threw.
                commitTempFile();
            }
        }
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1; a read error returns null.
     */
    private static byte[] readAllBytes(InputStream input) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[8192];
            while (true) {
                int read = input.read(chunk);
                if (read == -1) {
                    break;
                }
                buf.write(chunk, 0, read);
            }
            buf.flush();
            return buf.toByteArray();
        } catch (IOException ignored) {
            return null;
        } finally {
            try {
                buf.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public synchronized void write(ServiceState state) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serialization happens fully in memory, so a save failure throws before any file is
        // touched.
        state.save(bytes);
        writeBytes(bytes.toByteArray());
    }

    private synchronized void writeBytes(byte[] content) throws IOException {
        boolean dirty;
        try {
            // On a write error the partial temp file is removed and the error rethrown, leaving
            // the main file as it was.
            dirty = writeIfChanged(content);
        } catch (IOException thrown) {
            tempFile.delete();
            throw thrown;
        }

        // Only freshly written temp content is committed; unchanged content leaves both files as
        // they are.
        if (dirty) {
            commitTempFile();
        }
    }

    private boolean writeIfChanged(byte[] content) throws IOException {
        byte[] previous = cachedBytes;
        // Byte-for-byte comparison with the cache: saving the same 10 bytes twice writes once. A
        // null cache, before any read or write, always counts as changed.
        boolean unchanged = previous != null && content != null && Arrays.equals(previous, content);
        if (unchanged) {
            return false;
        }
        cachedBytes = content;

        OutputStream out = new FileOutputStream(tempFile); // write first to .tmp
        try {
            out.write(content);
        } finally {
            out.close();
        }

        return true;
    }

    /**
     * The old file is deleted before renaming because File.renameTo may fail when the target
     * exists; in the gap only the .tmp file exists, which read picks up as its fallback.
     */
    private void commitTempFile() {
        if (file.exists()) {
            file.delete();
        }
        tempFile.renameTo(file); // rename .tmp over .dat
    }

    private boolean differs(byte[] one, byte[] two) {
        if (one == null || two == null) {
            return false;
        }
        if (one.length != two.length) {
            return false;
        }
        for (int i = 0, count = one.length; i < count; i++) {
            if (one[i] == two[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] serialize(ServiceState state) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        state.save(bytes);
        return bytes.toByteArray();
    }
}
