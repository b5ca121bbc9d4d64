/*
 * Keeps the core dump configuration in a two-line file named config under a core_dump directory:
 * first the dump path, then the mode's numeric value. initConfig must run first. It creates the
 * directory, loads an existing valid file or writes the default path with mode Nothing, and
 * remembers the file. After that, setCoreDump and isCoreDumpEnabled rewrite the file whenever the
 * path or mode differs from the last saved values, which are held in static fields.
 */
package norsavia.core;

import com.norsavia.SdkCoreDumpMode;
import com.norsavia.shared.SyncFileOutputStream;
import com.dorrarex.components.io.IoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** Загрузка и сохранение конфигурации дампа ядра SDK (путь и {@link SdkCoreDumpMode}). */
public final class SdkCoreDumpConfig {

    /**
     * Set only by a successful initConfig. Every later write goes to this file.
     */
    private static File configFile;
    /**
     * The last mode loaded or written; it starts as Nothing.
     */
    private static SdkCoreDumpMode savedMode = SdkCoreDumpMode.Nothing;
    private static String savedPath;
    /**
     * The default dump path given to initConfig.
     */
    private static String configPath;
    /**
     * True only after a valid file was loaded. Writing a fresh default leaves it false.
     */
    private static boolean configLoaded;

    /**
     * Writes configPath with mode Nothing if either differs from the saved values, and returns
     * whether that succeeded. Returns false before initConfig.
     */
    public static boolean isCoreDumpEnabled() {
        return applyCoreDump(configPath, SdkCoreDumpMode.Nothing);
    }

    private static boolean applyCoreDump(String path, SdkCoreDumpMode mode) {
        if (!isConfigFileSet()) {
            return false;
        }
        return saveConfig(configFile, path, mode);
    }

    public static boolean isConfigured() {
        return configLoaded;
    }

    private static boolean loadConfig(File configFile) {
        List<String> rawLines = new ArrayList();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), Charset.defaultCharset()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                rawLines.add(line);
            }
        } catch (IOException e) {
            // the lines read so far are still validated below
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        boolean isValidConfig = true;
        // A valid file has exactly two lines. The first must name an existing path. The second
        // must be an integer used as an index into SdkCoreDumpMode.values(), so 1 selects the
        // second constant.
        if (rawLines.size() != 2) {
            isValidConfig = false;
        } else if (!isExistingPath(rawLines.get(0))) {
            isValidConfig = false;
        } else {
            try {
                // savedMode changes as soon as the line parses. savedPath and configLoaded change
                // only when the whole file is valid.
                savedMode = SdkCoreDumpMode.values()[Integer.parseInt(rawLines.get(1))];
            } catch (NumberFormatException e) {
                isValidConfig = false;
            }
        }
        if (isValidConfig) {
            savedPath = rawLines.get(0);
            configLoaded = true;
        }
        return isValidConfig;
    }

    /**
     * Works once. Returns false if a config file is already set, if appDataDir is null, or if
     * defaultDumpPath does not exist.
     */
    public static boolean initConfig(File appDataDir, String defaultDumpPath) {
        if (isConfigFileSet()) {
            return false;
        }
        if (appDataDir == null) {
            return false;
        }
        if (!isExistingPath(defaultDumpPath)) {
            return false;
        }
        File coreDir = new File(appDataDir, "core_dump");
        if (coreDir.exists() || coreDir.mkdirs()) {
            File file = new File(coreDir, "config");
            // A missing or invalid file is replaced by the default path with mode Nothing.
            if (!file.exists() || !loadConfig(file)) {
                if (!saveConfig(file, defaultDumpPath, SdkCoreDumpMode.Nothing)) {
                    return false;
                }
            }
            // The file is remembered only after it holds a valid loaded config or a freshly
            // written default.
            configFile = file;
            configPath = defaultDumpPath;
            return true;
        }
        return false;
    }

    /**
     * A null path or mode keeps the saved value. If nothing differs, no write happens and the
     * result is true.
     */
    private static boolean saveConfig(File configFile, String path, SdkCoreDumpMode mode) {
        String finalPath = savedPath;
        SdkCoreDumpMode finalMode = savedMode;

        boolean isModified;
        if (path != null && path != finalPath) {
            finalPath = path;
            isModified = true;
        } else {
            isModified = false;
        }
        if (mode != null && mode != savedMode) {
            isModified = true;
            finalMode = mode;
        }

        if (!isModified) {
            return true;
        }

        // The old file is deleted first, so a failed write leaves it missing or partial while the
        // static fields keep their old values.
        configFile.delete();
        boolean writeSuccess = true;
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new SyncFileOutputStream(configFile),
                     Charset.defaultCharset()));
            bufferedWriter.write(finalPath);
            bufferedWriter.newLine();
            bufferedWriter.write(String.valueOf(finalMode.getValue()));
            bufferedWriter.newLine();
        } catch (IOException e) {
            writeSuccess = false;
        } finally {
          IoUtils.closeQuietly(bufferedWriter);
        }
        if (!writeSuccess) {
            return false;
        }
        // The static fields are updated only after a successful write.
        savedPath = finalPath;
        savedMode = finalMode;
        return true;
    }

    /**
     * A null path counts as not existing.
     */
    private static boolean isExistingPath(String path) {
        if (path != null) {
            return new File(path).exists();
        }
        return false;
    }

    /**
     * Either argument may be null to keep its saved value. Returns false before initConfig or when
     * the write fails.
     */
    public static boolean setCoreDump(String path, SdkCoreDumpMode mode) {
        return applyCoreDump(path, mode);
    }

    private static boolean isConfigFileSet() {
        return configFile != null;
    }
}
