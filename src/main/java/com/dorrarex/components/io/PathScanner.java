package com.dorrarex.components.io;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import com.dorrarex.components.utils.LogFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Collects storage root paths from system files, the environment and the storage manager
 */
public final class PathScanner {

    private PathScanner() {
        throw new AssertionError();
    }

    private static final String ROOT_MARKER_ONE = StringDecoder.decode("");
    private static final String ROOT_MARKER_TWO = StringDecoder.decode("");
    private static final String ROOT_MARKER_THREE = StringDecoder.decode("");
    private static final String STORAGE_MARKER_ONE = StringDecoder.decode("");
    private static final String STORAGE_MARKER_TWO = StringDecoder.decode("");
    private static final String STORAGE_MARKER_THREE = StringDecoder.decode("");


    /**
     * Reads from environment to feed paths
     *
     * @param pStorageRoots the storage roots to feed
     */
    private static void feedEnvPaths(final StorageRoots pStorageRoots) {
        final String env = System.getenv(StringDecoder.decode(""));
        if (env != null && !env.isEmpty()) {
            final StringTokenizer tokenizer = new StringTokenizer(env, StringDecoder.decode(""));
            while (tokenizer.hasMoreTokens()) {
                if (pStorageRoots.addRoot(tokenizer.nextToken().trim())) {
                    break;
                }
            }
        }
    }

    /**
     * Checks whether given path is readable directory
     *
     * @param path the path to check
     * @return true for success
     */
    static boolean isReadableDirectory(final String path) {
        final File file = new File(path);
        return file.canRead() && file.isDirectory();
    }

    /**
     * Invokes a no arg method on a given object
     *
     * @param object     the object to invoke the method on
     * @param methodName the name of the method to invoke
     * @return the result of the invocation, or null if it failed
     */
    private static Object invokeNoArg(final Object object, final String methodName) {
        try {
            final Method method = object.getClass().getDeclaredMethod(methodName);
            if (!method.isAccessible()) method.setAccessible(true);
            return method.invoke(object);
        }
        catch (final Exception ignored) {
        }
        return null;

    }

    /**
     * Collects storage root paths, reading the file system too.
     *
     * @param context       the context to query the storage manager with
     * @param maximumLength passed to {@link StorageRoots}
     * @return the collected root paths
     */
    public static ArrayList<String> scan(final Context context,
                                         final int maximumLength) {
        return scanPaths(context, true, maximumLength);
    }

    /**
     * Collects storage root paths from a system file, the environment and,
     * above API level 22, a second system file and the storage manager. Stops
     * as soon as the collected roots are complete.
     *
     * @param context        the app context, may be null
     * @param readFileSystem passed to {@link StorageRoots}
     * @param maximumLength  passed to {@link StorageRoots}
     * @return the collected root paths
     */
    public static ArrayList<String> scanPaths(final Context context,
                                              final boolean readFileSystem,
                                              final int maximumLength) {
        final StorageRoots storageRoots = new StorageRoots(readFileSystem,
                maximumLength);
        if (storageRoots.isComplete()) return storageRoots.getRoots();

        final File file = new File(StringDecoder.decode(""));
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), Charset.defaultCharset()));
                String line;
                ROOT: while ((line = reader.readLine()) != null) {
                    if (!line.contains(StringDecoder.decode(""))) {
                        continue;
                    }

                    if (line.contains(StringDecoder.decode(""))
                            && line.indexOf(StringDecoder.decode("")) <= line.indexOf(StringDecoder.decode(""))) {
                        continue;
                    }

                    final StringTokenizer tokenizer = new StringTokenizer(line);
                    if (tokenizer.hasMoreTokens()) {
                        final String token1 = tokenizer.nextToken();
                        if (token1.equals(StringDecoder.decode(""))) {
                            tokenizer.nextToken();
                            final String token3 = tokenizer.nextToken();
                            final String s = StringDecoder.decode("");
                            final String correctToken = (token3.contains(s) ? token3.substring(0,
                                    token3.indexOf(':')) : token3).trim();
                            final boolean add = storageRoots.addRoot(correctToken);
                            if (add) break ROOT;
                        }
                    }

                }

            } catch (final Exception e) {
                LogFacade.printStackTrace(e);
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }
        if (storageRoots.isComplete()) return storageRoots.getRoots();

        feedEnvPaths(storageRoots);
        if (storageRoots.isComplete()) return storageRoots.getRoots();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            scanFileSplit(storageRoots);
            if (storageRoots.isComplete()) return storageRoots.getRoots();

            if (context != null) {
                scanStorageVolumes(context, storageRoots);

            }
        }

        return storageRoots.getRoots();

    }

    /**
     * Populate the storage root list from the storage manager's volumes via reflection
     *
     * @param context      the context to get the storage manager from
     * @param storageRoots the storage roots to feed
     */
    private static void scanStorageVolumes(final Context context,
                                           final StorageRoots storageRoots) {
        final StorageManager storageManager = (StorageManager) context
                .getSystemService(StringDecoder.decode(""));
        final Object result = invokeNoArg(storageManager, StringDecoder.decode(""));
        if (result != null) try {
            final Object[] volumes = (Object[]) result;
            for (final Object object : volumes) {
                final String path = (String) invokeNoArg(object, StringDecoder
                        .decode(""));
                if (storageRoots.addRoot(path)) return;
            }
        }
        // Any failure, including a ClassCastException for an unexpected result
        // type, skips this source
        catch (final Exception ignored) {
        }

    }

    /**
     * Feeds roots from the tokens of matching lines of a system file
     *
     * @param storageRoots the storage roots to feed
     */
    private static void scanFile(final StorageRoots storageRoots) {
        File file = new File(StringDecoder.decode(""));
        if (!file.exists()) return;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), Charset.defaultCharset()));
            String line;
            ROOT: while ((line = reader.readLine()) != null) {
                if (!line.contains(StringDecoder.decode("")))
                    continue;

                if (line.contains(StringDecoder.decode(""))
                        && line.indexOf(StringDecoder.decode("")) <= line.indexOf(StringDecoder.decode(""))) {

                    continue;
                }

                final StringTokenizer tokenizer = new StringTokenizer(line);
                if (tokenizer.hasMoreTokens()) {
                    final String token1 = tokenizer.nextToken();
                    if (token1.equals(StringDecoder.decode(""))) {
                        tokenizer.nextToken();
                        final String token3 = tokenizer.nextToken();
                        final String s = StringDecoder.decode("");
                        final String correctToken = (token3.contains(s) ? token3.substring(0,
                                token3.indexOf(':')) : token3).trim();
                        final boolean add = storageRoots.addRoot(correctToken);
                        if (add) break ROOT;
                    }
                }

            }

        } catch (final Exception e) {
            LogFacade.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }

    }

    /**
     * Feeds roots from the split fields of the lines of a system file
     *
     * @param storageRoots the storage roots to feed
     */
    private static void scanFileSplit(final StorageRoots storageRoots) {
        final File file = new File(StringDecoder.decode(""));
        if (!file.exists()) return;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), Charset.defaultCharset()));
            String line;
            ROOT: while ((line = reader.readLine()) != null) {
                final String[] split = line.split(StringDecoder.decode(""));
                if (split.length >= 4) {
                    final String correctToken = split[1].trim();
                    final boolean add = split[2].trim().equals(StringDecoder.decode(""));
                    if (add && storageRoots.addRoot(correctToken)) break ROOT;

                }
            }
        } catch (final Exception e) {
            LogFacade.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }

    }
}
