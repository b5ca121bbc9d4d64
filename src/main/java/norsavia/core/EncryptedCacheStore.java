package norsavia.core;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.securestorage.file.CryptoFileInputStream;
import com.norsavia.securestorage.file.CryptoFileOutputStream;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedCacheStore {
    public static <T> JsonBackedList<T> load(
            File encryped, int maxSize, String encryptionKey, JsonConverter<T> converter) {
        return loadEncrypted(null, encryped, maxSize, encryptionKey, converter);
    }

    public static <T> JsonBackedList<T> loadEncrypted(
            File unencryped, File encryped, int maxSize,
            String encryptionKey, JsonConverter<T> converter) {
        // First check if it exists in the encrypted form
        if (encryped.exists()) {
            CryptoFileInputStream cryptoIs = null;
            try {
                cryptoIs = new CryptoFileInputStream(encryped, encryptionKey);
                return new JsonBackedList<T>(cryptoIs, maxSize, converter);
            } catch (IOException ignored) {
                return new JsonBackedList<T>(maxSize, converter);
            } finally {
                IoUtils.closeQuietly((Closeable) cryptoIs);
            }
        } else if (unencryped != null) {
            return new JsonBackedList<T>(unencryped, maxSize, converter);
        } else {
            return new JsonBackedList<T>(maxSize, converter);
        }
    }

    public static <T> void save(
            JsonBackedList<T> list, File file, String encryptionKey)
            throws JSONException, IOException {
        File dir = file.getParentFile();
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        CryptoFileOutputStream outStream = null;
        try {
            outStream = new CryptoFileOutputStream(file, encryptionKey);
            if (list.dirty) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.items.size(); i++) {
                    JSONObject json = list.converter.toJson(
                            list.items.get(i));
                    array.put(json);
                }
                IoUtils.writeString(array.toString(), outStream);
            }
        } finally {
            IoUtils.closeQuietly(outStream);
        }
    }

    private EncryptedCacheStore() {
    }
}
