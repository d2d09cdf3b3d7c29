// Stand-in for the audience-segmentation SDK's persisted property (an internal of the vendor SDK
// in no file): one value kept as JSON under a key of the SDK's preferences.
package app.network

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter

open class RepositoryProperty<T>(
    private val key: String,
    private val preferences: SharedPreferences,
    private val adapter: JsonAdapter<T>
) {
    open fun get(): T? = preferences.getString(key, null)?.let { adapter.fromJson(it) }

    open fun set(value: T?) {
        preferences.edit().apply { if (value == null) remove(key) else putString(key, adapter.toJson(value)) }.apply()
    }
}
