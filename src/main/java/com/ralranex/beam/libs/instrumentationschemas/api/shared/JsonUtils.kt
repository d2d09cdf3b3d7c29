package com.ralranex.beam.libs.instrumentationschemas.api.shared

import kotlinx.serialization.json.Json as b_2
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

object JsonUtils {
    // Shared JSON format used by the instrumentation schemas
    val format: b_2 = Json {
        encodeDefaults = true
        explicitNulls = false
    }

    /**
     * Later objects win on duplicate keys, since putAll overwrites earlier values. With no
     * arguments the result is empty.
     */
    fun mergeJsonObjects(vararg jsonObjects: JsonObject): JsonObject {
        val result = mutableMapOf<String, JsonElement>()
        jsonObjects.forEach { jsonObject ->
            result.putAll(jsonObject)
        }
        return JsonObject(result)
    }

    fun removeTimestampFields(jsonObject: JsonObject): JsonObject {
        val modifiedObject = jsonObject.toMutableMap()
        // Keys ending in "at" (e.g. createdAt) are treated as timestamp fields
        val timestampKeys = modifiedObject.keys.filter { it.lowercase().endsWith("at") }
        timestampKeys.forEach { modifiedObject.remove(it) }

        // Recursively remove timestamp fields from nested objects
        modifiedObject.forEach { (key, value) ->
            if (value is JsonObject) {
                // Only values of existing keys are replaced, so the key set stays the same during
                // this loop. Only JsonObject values are recursed into; other values are kept as they are.
                modifiedObject[key] = removeTimestampFields(value)
            }
        }

        return JsonObject(modifiedObject)
    }
}
