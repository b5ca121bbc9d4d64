package norsavia.core;

import android.content.Context;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.shared.SyncFileOutputStream;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class CacheFileStore {
    private static final char[] xorKey = {};

    private CacheFileStore() {
    }

    public static File getCacheFile(Context context) {
        return new File(ensureCacheDir(context), StringDecoder.decode(""));
    }

    private static File ensureCacheDir(Context context) {
        File dir = context.getDir("", Context.MODE_PRIVATE);
        File cacheDir = new File(dir, StringDecoder.decode(""));
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static int getMaxSize() {
        return 500;
    }

    public static File getBackupFile(Context context) {
        return new File(ensureCacheDir(context), StringDecoder.decode(""));
    }

    public static File getRecordFile(Context context) {
        return new File(ensureCacheDir(context), StringDecoder.decode(""));
    }

    public static int getExpiryDays() {
        return 30;
    }

    public static File getStoreFile(Context context) {
        return new File(ensureCacheDir(context), StringDecoder.decode(""));
    }

    public static String readVerified(Context context, String signature) {
        File cacheDir = ensureCacheDir(context);
        String content = readAll(new File(cacheDir, StringDecoder.decode("")));
        if (content != null) {
            content = xorTransform(content);
            int pos = content.indexOf('\n');
            if (pos < 0 || !signature.equals(content.substring(pos + 1))) {
                content = null;
            } else {
                content = content.substring(0, pos);
            }
        }
        return content;
    }

    private static String readAll(File file) {
        synchronized (CacheFileStore.class) {
            if (file.exists()) {
                FileInputStream input = null;
                try {
                    input = new FileInputStream(file);
                    return StringUtils2.readStreamToString(input);
                } catch (IOException ignored) {
                    return null;
                } finally {
                    IoUtils.closeQuietly((Closeable) input);
                }
            }
            return "";
        }
    }

    private static String xorTransform(String input) {
        if (input == null) {
            return null;
        }
        int inputLength = input.length();
        StringBuilder result = new StringBuilder(inputLength);
        for (int i = 0; i < inputLength; i++) {
            char c = input.charAt(i);
            result.append((char) (c ^ xorKey[i % 14]));
        }
        return result.toString();
    }

    public static void writeVerified(Context context, String json, String signature) {
        File file = new File(ensureCacheDir(context), StringDecoder.decode(""));
        if (StringUtils2.isNullOrEmpty(json)) {
            synchronized (CacheFileStore.class) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        } else {
            json = json + StringDecoder.decode("") + signature;
            json = xorTransform(json);
            BufferedWriter writer = null;
            synchronized (CacheFileStore.class) {
                try {
                    writer = new BufferedWriter(
                            new OutputStreamWriter(
                                    new SyncFileOutputStream(file),
                                    Charset.defaultCharset()));
                    writer.write(json);
                } catch (IOException ignored) {
                } finally {
                    IoUtils.closeQuietly(writer);
                }
            }
        }
    }

    public static File getTempFile(Context context) {
        return new File(ensureCacheDir(context), StringDecoder.decode(""));
    }

    public static String getFileSuffix() {
        return StringDecoder.decode("");
    }
}
