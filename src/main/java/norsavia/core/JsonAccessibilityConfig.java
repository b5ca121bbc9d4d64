package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorrarex.components.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load accessibility configuration from JSON file <code>accessibilityConfig.json</code> placed in assets folder
 */
public class JsonAccessibilityConfig implements AccessibilityConfig {

    private static final String TAG = JsonAccessibilityConfig.class.getSimpleName();
    private static final String CONFIG = "accessibilityConfig.json";

    private static final String IS_NEED_EXECUTION_ON_BACKGROUND_THREAD = "isNeedExecutionOnBackgroundThread";
    private static final String IS_NEED_IGNORE_PACKAGE_NAME_FILTERING = "isNeedIgnorePackageNameFiltering";
    private static final String IS_NEED_REGISTER_PACKAGE_UPDATES = "isNeedRegisterPackageUpdates";

    private final boolean backgroundExecution;
    private final boolean ignorePackageFiltering;
    private final boolean registerPackageUpdates;

    public JsonAccessibilityConfig(@NonNull Context context, @NonNull AccessibilityConfig defaultConfig) {
        // Each option falls back to its default independently: when the file is missing or
        // unreadable, or the key is absent or not a boolean.
        JSONObject jsonObject = loadConfigJson(context);
        backgroundExecution = getBooleanOption(jsonObject, IS_NEED_EXECUTION_ON_BACKGROUND_THREAD, defaultConfig.isBackgroundExecution());
        ignorePackageFiltering = getBooleanOption(jsonObject,IS_NEED_IGNORE_PACKAGE_NAME_FILTERING, defaultConfig.isIgnorePackageFiltering());
        registerPackageUpdates = getBooleanOption(jsonObject, IS_NEED_REGISTER_PACKAGE_UPDATES, defaultConfig.isRegisterPackageUpdates());
    }

    /**
     * @return object that wraps a parsed JSON file as JSONObject.
     */
    @Nullable
    private static JSONObject loadConfigJson(@NonNull Context context) {
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(context.getAssets().open(CONFIG));
            // The whole asset is read with one read sized by available(), then decoded with the
            // platform default charset.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            return new JSONObject(new String(buffer, Charset.defaultCharset()));
        } catch (FileNotFoundException ignored) {
            // pass
        } catch (Exception e) {
            // pass
        } finally {
            StreamUtils.closeQuietly((Closeable) inputStream);
        }
        return null;
    }

    private static boolean getBooleanOption(@Nullable JSONObject jsonObject, @NonNull String name, boolean defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // org.json also accepts the strings "true" and "false", ignoring case.
            return jsonObject.getBoolean(name);
        } catch (JSONException ignored) {
            return defaultValue;
        }
    }

    @Override
    public final boolean isRegisterPackageUpdates() {
        return registerPackageUpdates;
    }

    @Override
    public final boolean isIgnorePackageFiltering() {
        return ignorePackageFiltering;
    }

    @Override
    public final boolean isBackgroundExecution() {
        return backgroundExecution;
    }
}
