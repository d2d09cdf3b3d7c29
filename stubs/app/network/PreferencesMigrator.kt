// Stand-in for the audience-segmentation SDK's preferences holder (an internal of the vendor SDK in
// no file): the SDK's strings in its SharedPreferences file; a null value removes the key.
package app.network

import android.content.SharedPreferences

class PreferencesMigrator(private val preferences: SharedPreferences) {
    fun getString2(key: String): String? = preferences.getString(key, null)

    fun putString2(key: String, value: String?) {
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
