package com.veltavo.player.cast.data

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson as JsonCodec
import org.json.JSONObject

internal fun JsonCodec.buildCustomDataJson(
    customData: CastCustomData,
    config: CastConfig?,
    extraCustomData: Map<String, Any>
): JSONObject? {
    // Map plus keeps the right-hand value on duplicate keys, so config overrides customData and
    // extraCustomData overrides both.
    return toJsonObject(toMap(customData) + toMap(config) + extraCustomData)
}

/**
 * Returns null rather than throwing if serialization or parsing fails.
 */
private infix fun JsonCodec.toJsonObject(value: Any?): JSONObject? = try {
    JSONObject(toJson(value))
} catch (t: Throwable) {
    null
}

// Round-trips the value through JSON to get its properties as a map; empty on any failure
@Suppress("UNCHECKED_CAST")
private infix fun JsonCodec.toMap(value: Any?): Map<String, Any> {
    return try {
        fromJson(toJson(value), TypeToken.get(Map::class.java)) as Map<String, Any>
    } catch (t: Throwable) {
        emptyMap()
    }
}
