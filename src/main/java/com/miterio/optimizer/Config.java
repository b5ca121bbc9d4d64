/*
 * Loads the SDK's settings from a JSON document and exposes them through getters. The document is
 * either a given file or the bundled asset config.json. init() builds a ConfigLoader, which reads
 * the whole document into one string. Each of the loader's getters then reparses that string and
 * pulls out one key, so a bad or missing key only empties or zeroes that one setting. init() must
 * run before the collection getters: they wrap the fields in unmodifiable views, and the fields
 * are null until then. The main-thread Handler is static and shared by every instance.
 */
package com.miterio.optimizer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.miterio.optimizer.utils.InternalLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class containing the app specific configuration information
 * that can be passed to the SDK modules as parameters.
 */
public final class Config {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper()); //Main thread handler
    private final Application mApplication;
    private final File mConfigFile;

    /**
     * These fields are all null or zero until init() fills them.
     */
    private Set<String> mAllowedPkgs;
    private Set<String> mCacheExtensions;
    private List<String> mGamePkgs;
    private List<String> mDefaultLockedApps;
    private ArrayMap<String, Integer> mFolderLookUpMap;
    private ScanConfig mScanConfig; // This field stores configuration for the junks to be removed
    /**
     * These three stay zero when the JSON lacks the matching key or its value is not an integer,
     * because the loader's int fields start at zero and the catch leaves them unset.
     */
    private int mOptimizationInterval;
    private int mConsecutiveOptimizationInterval;
    private int mOptimizationCoolingTime;

    /**
     * Uses the default config from the assets.
     */
    Config(Application application) {
        // Passing a null file makes the loader read the asset config.json instead.
        this(application, null);
    }


    Config(Application application, File file) {
        mApplication = application;
        mConfigFile = file;

    }

    void init() {
        // The loader reads the document in its constructor, so every getter called below parses
        // the same string.
        ConfigLoader configLoader = new ConfigLoader(new WeakReference<Context>(mApplication), mConfigFile);

        mAllowedPkgs = configLoader.getAllowedApps();
        mCacheExtensions = configLoader.getCacheExtensions();
        mGamePkgs = configLoader.getGamePkgs();
        mFolderLookUpMap = configLoader.getFolderLookUpDetails();

        mScanConfig = configLoader.getJunkConfigFromJson();
        mOptimizationInterval = configLoader.getApplicationActiveBufferTime();
        mConsecutiveOptimizationInterval = configLoader.getConsecutiveOptInterval();
        mDefaultLockedApps = configLoader.getDefaultLockedApps();
        mOptimizationCoolingTime = configLoader.getOptimizationCoolingTime();
    }

    public int getOptimizationInterval() {
        return mOptimizationInterval;
    }

    public int getConsecutiveOptimizationInterval() {
        return mConsecutiveOptimizationInterval;
    }

    /**
     * Callers get a read-only view over the loaded list and cannot add or remove entries.
     */
    public List<String> getDefaultLockedApps() {
        return Collections.unmodifiableList(mDefaultLockedApps);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Set<String> getAllowedPkgs() {
        return Collections.unmodifiableSet(mAllowedPkgs);
    }

    public ScanConfig getScanConfig() {
        return mScanConfig;
    }

    public File getConfigFile() {
        return mConfigFile;
    }

    public Handler getHandler() {
        return HANDLER;
    }

    /**
     * Unlike the collection getters, this returns the map itself, so a caller can change the
     * shared map.
     */
    public ArrayMap<String, Integer> getFolderLookUpMap() {
        return mFolderLookUpMap;
    }

    public Set<String> getCacheExtensions() {
        return Collections.unmodifiableSet(mCacheExtensions);
    }

    public List<String> getGamePkgs() {
        return Collections.unmodifiableList(mGamePkgs);
    }

    public int getOptimizationCoolingTime() {
        return mOptimizationCoolingTime;
    }

    /**
     * Holds the raw JSON text and turns it into typed values. Each getter parses the text again
     * and catches JSONException itself, returning whatever it had collected before the failure.
     */
    private static final class ConfigLoader {
        private static final String LOG_TAG = Config.class.getSimpleName();
        private final WeakReference<Context> mContextWeakReference;
        private String mJsonString;
        private int optimizationCoolingTime;


        private ConfigLoader(WeakReference<Context> contextWeakReference, File configFile) {
            mContextWeakReference = contextWeakReference;
            load(configFile);
        }

        /**
         * Reads from the file when one is given, otherwise from the asset. An IOException on
         * opening sets the text to the empty object "{}", so each getter then finds no keys and
         * returns its empty or zero default.
         */
        private void load(File configFile) {
            try {
                //If the config file is not specified.Load the default from asset.
                if (mContextWeakReference.get() != null) {
                    if (configFile != null) {
                        mJsonString = getStreamAsString(new FileInputStream(configFile));
                    } else {
                        mJsonString = getStreamAsString(mContextWeakReference.get().getAssets().open("config.json"));
                    }
                }
            } catch (IOException e) {
                InternalLogger.error(LOG_TAG, e);
                mJsonString = "{}";
            }

        }

        /**
         * The TreeSet sorts the package names and drops duplicates. If allowed_pkg is absent, the
         * set comes back empty.
         */
        private Set<String> getAllowedApps() {
            Set<String> list = new TreeSet<>();
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("allowed_pkg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }

            return list;
        }

        /**
         * Like the allowed packages, the cache extensions come back sorted and without duplicates,
         * and empty when the key is missing.
         */
        private Set<String> getCacheExtensions() {
            Set<String> cacheExtensions = new TreeSet<>();
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("cache_extensions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    cacheExtensions.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }
            return cacheExtensions;
        }

        /**
         * Unlike the sets above, this list keeps the JSON order and any duplicates.
         */
        private List<String> getGamePkgs() {
            List<String> gamepkgs = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("game_pkgs");
                for (int i = 0; i < jsonArray.length(); i++) {
                    gamepkgs.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }
            return gamepkgs;
        }

        /**
         * Maps each key of the folder_look_up_depth object to its int value, so {"DCIM": 2} gives
         * DCIM→2. A value that cannot be read as an int ends the loop, keeping the entries put
         * before it.
         */
        private ArrayMap<String, Integer> getFolderLookUpDetails() {
            ArrayMap<String, Integer> folders = new ArrayMap<>();
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                JSONObject jsonObjectList = jsonObject.getJSONObject("folder_look_up_depth");
                Iterator<String> keys = jsonObjectList.keys();
                while (keys.hasNext()) {
                    String folderName = keys.next();
                    folders.put(folderName, jsonObjectList.getInt(folderName));
                }
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }
            return folders;
        }

        /**
         * Each scan_config element needs mime_category, an extensions array and an int size. A
         * failure in one element drops it and every later element. For example, with three entries
         * whose second lacks size, only the first reaches the ScanConfig. A ScanConfig is returned
         * even when its list is empty.
         */
        private ScanConfig getJunkConfigFromJson() {
            List<ScanDetail> scanDetails = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("scan_config");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject snapshot = jsonArray.getJSONObject(i);
                    String mimeCategory = snapshot.getString("mime_category");
                    JSONArray extensionArray = snapshot.getJSONArray("extensions");
                    Set<String> extensions = new TreeSet<>();
                    for (int j = 0; j < extensionArray.length(); j++) {
                        extensions.add(extensionArray.getString(j));
                    }
                    int size = snapshot.getInt("size");
                    scanDetails.add(new ScanDetail(mimeCategory, extensions, size));
                }
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }
            return new ScanConfig(scanDetails);
        }

        /**
         * Joins the lines with no separator, which removes the line breaks. A read error
         * mid-stream returns the text read up to that point. The reader, and with it the stream,
         * is closed in every case.
         */
        private String getStreamAsString(InputStream inputStream) {
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                InternalLogger.error(LOG_TAG, e);
            } finally {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    InternalLogger.error(LOG_TAG, e);
                }
            }
            return stringBuilder.toString();
        }

        private int applicationActiveBufferTime;

        /**
         * Returns zero when application_active_buffer_time is missing or is not an integer, since
         * the field keeps its default. The value is passed on as is, with no range check.
         */
        private int getApplicationActiveBufferTime() {

            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                applicationActiveBufferTime = jsonObject.getInt("application_active_buffer_time");
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }
            return applicationActiveBufferTime;
        }

        private int consecutiveOptInterval;

        /**
         * Returns zero when consecutive_optimization_interval is missing or is not an integer.
         */
        private int getConsecutiveOptInterval() {
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                consecutiveOptInterval = jsonObject.getInt("consecutive_optimization_interval");
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }
            return consecutiveOptInterval;
        }

        /**
         * Returns zero when optimization_cooling_time is missing or is not an integer.
         */
        private int getOptimizationCoolingTime() {
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                optimizationCoolingTime = jsonObject.getInt("optimization_cooling_time");
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }
            return optimizationCoolingTime;
        }

        /**
         * Reads lock_default_apps in JSON order, keeping duplicates, and returns an empty list
         * when the key is absent.
         */
        private List<String> getDefaultLockedApps() {
            List<String> defaultLockedApps = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(mJsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("lock_default_apps");
                for (int i = 0; i < jsonArray.length(); i++) {
                    defaultLockedApps.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                InternalLogger.error(LOG_TAG, e);
            }
            return defaultLockedApps;
        }
    }

}
