/*
 * Caches API responses as JSON strings in a private SharedPreferences file, keyed by the ApiName
 * constants. The Gson instance and the preferences handle live in the companion, so all instances
 * share them and each construction replaces them. put serializes a value under a key, get parses
 * it back into a requested class, and clear or clearAll drop entries.
 */
package br.com.fs.core.cache

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.security.auth.Destroyable

class ApiCache<out T>
constructor(private var context: Context) : Destroyable {

    private val PREFERENCE_KEY = "sharedPreferences"

    init {
        // Reassigns the shared companion fields, so an instance must be constructed before get,
        // put or clear is used, since those dereference sharedPreferences with !!.
        gson = GsonBuilder().create()
        sharedPreferences = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE)
    }

    override fun isDestroyed(): Boolean {
        // Reports destroyed only while the shared handle is null, which is the state before any
        // instance has been constructed.
        return sharedPreferences == null
    }

    fun get(apiName: String, anyClass: Class<*>): Any? {
        // Checking containsKey first makes an absent key return null; a stored entry is read and
        // parsed into anyClass.
        val hasData = sharedPreferences!!.all.containsKey(apiName)
        return if (hasData) {
            val stringifiedData = sharedPreferences!!.getString(apiName, "")
            gson?.fromJson(stringifiedData, anyClass)
        } else {
            null
        }
    }

    fun put(apiName: String, data: Any?) {
        val jsonData = gson?.toJson(data)
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences!!.edit().putString(apiName, jsonData).apply()
    }

    /**
     * This method is responsible to remove the cache target data at the shared preferences.
     *
     * @param key the key target.
     */
    fun clear(key: String?) {
        // Null or empty keys are ignored rather than passed to remove.
        if ((key != null) && !TextUtils.isEmpty(key))
            sharedPreferences!!.edit().remove(key).apply()
    }

    /**
     * This method is responsible to remove all the cache data at the shared preferences.
     */
    fun clearAll() {
        // Removes every key in this preferences file, not only the ApiName entries.
        sharedPreferences!!.edit().clear().apply()
    }

    class ApiName {
        companion object {
            var USER_INFO = "api:user_info"
                private set
            var CLOUD_STORAGE = "api:cloud_storage"
                private set
            var PACKAGE_INFO = "api:package_info"
                private set
            var READ_ALL_LICENSE = "api:read_all_license"
                private set
        }
    }

    companion object {
        private var apiCache: ApiCache<Any>? = null
        private var sharedPreferences: SharedPreferences? = null
        private var gson: Gson? = null
        var CORRELATION_ID = "CORRELATION_ID"
            private set
    }
}
