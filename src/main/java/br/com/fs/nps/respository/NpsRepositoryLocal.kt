/*
 * Keeps at most one survey model in the injected preferences, serialized to JSON by Gson under a
 * single key. Saving overwrites the previous entry, and delete clears every key in those
 * preferences.
 */
package br.com.fs.nps.respository

import android.content.SharedPreferences

import br.com.fs.nps.NpsModel

import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Named

class NpsRepositoryLocal @Inject constructor(
        @Named("NpsPrefs") var preferences: SharedPreferences
) {

    companion object {
        const val NPS_PREF_NAME = "NpsSurveyCache"
        const val KEY_NPS_LOCAL_CACHE = "NPS_LOCAL_CACHE"
    }

    fun save(model: NpsModel) {
        val jsonString = Gson().toJson(model)
        preferences.edit().putString(KEY_NPS_LOCAL_CACHE, jsonString).apply()
    }

    fun delete() {
        preferences.edit().clear().apply()
    }

    fun getFromCache(): NpsModel? {
        val json = preferences.getString(KEY_NPS_LOCAL_CACHE, "")
        // A missing key yields the empty default, so reading returns null.
        if (json.isBlank()) return null
        return Gson().fromJson(json, NpsModel::class.java)
    }
}
