package br.com.oblavo.cache;

import android.util.ArrayMap;

import br.com.oblavo.ui.listeners.Destroyable;
import br.com.fs.guard.model.Threat;
import br.com.oblavo.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * Application cache
 */
public final class AppCache implements Destroyable {
    /**
     * Keys used with put, get and remove.
     */
    public static final class AppCacheName {
        /*
         * Cache name
         */
        public static final String VIRUS_LIST = "app_cache:virus_list";
        public static final String DETECTED_VIRUS = "app_cache:detected_new";
        public static final String PACKAGE_PLAN = "app_cache:package_plan";

        AppCacheName() {
        }
    }

    /**
     * Lock object
     */
    private static final Object LOCK = new Object();

    /**
     * Instance
     */
    private static volatile AppCache sInstance = null;

    /**
     * Maps contains values which will be used in other controller
     */
    private Map<String, Object> mCache;

    /**
     * Constructor
     */
    private AppCache() {
        mCache = new ArrayMap<>();
    }

    /**
     * @return {@link AppCache}
     */
    public static AppCache getInstance() {
        // Lazily creates the shared instance. The shown code never returns null.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Put data in cache
     *
     * @param key   the mapped key
     * @param value the mapped value
     */
    public void put(String key, Object value) {
        mCache.put(key, value);
    }

    /**
     * Get data in cache
     *
     * @param key the mapped key
     */
    public Object get(String key) {
        // A missing key and a key mapped to null both give null.
        if (mCache.containsKey(key)) {
            return mCache.get(key);
        }
        return null;
    }

    /**
     * Remove data from cache
     *
     * @param key the mapped key
     */
    public void remove(String key) {
        if (mCache != null && mCache.containsKey(key)) {
            mCache.remove(key);
        }
    }

    /**
     * Clears everything except the virus list. That list is kept only if it is a List, and it is
     * put back as a list of Threat.
     */
    @Override
    public void destroy() {
        if (mCache != null) {
            Object virusList = null;
            if (mCache.containsKey(AppCacheName.VIRUS_LIST)) {
                virusList = mCache.get(AppCacheName.VIRUS_LIST);
            }
            mCache.clear();
            if (virusList != null && virusList instanceof List) {
                final List<Threat> castVirusList =
                        CollectionUtils.castList(virusList, Threat.class);
                mCache.put(AppCacheName.VIRUS_LIST, castVirusList);
            }
        }
    }

    /**
     * True whenever the map is empty. That includes a fresh cache before anything is put, and a
     * cache after destroy with no virus list. Callers use it to skip removing keys.
     */
    @Override public boolean isDestroyed() {
        return mCache.isEmpty();
    }

}
