/*
 * Converts between JSON text and string-keyed maps through one Moshi adapter, built once when the
 * object is first used and shared by both directions.
 */
package data.serialization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

object MapJsonUtils {
    val adapter: JsonAdapter<Map<String, Any>> = Moshi.Builder()
        .build()
        .adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.javaObjectType))

    @JvmStatic
    fun fromJson(flattenedMap: String): Map<String, Any> =
        adapter.fromJson(flattenedMap) ?: throw IllegalArgumentException("Unable to deserialize properties: $flattenedMap")

    @JvmStatic
    fun toJson(map: Map<String, Any>): String =
        adapter.toJson(map)
}
