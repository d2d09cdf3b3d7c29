package com.ralranex.beam.libs.instrumentationschemas.api.shared

import kotlinx.serialization.json.Json as b_2
import kotlinx.serialization.json.JsonElement as i
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject as w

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
    fun mergeJsonObjects(vararg jsonObjects: w): w {
        val result = mutableMapOf<String, i>()
        jsonObjects.forEach { jsonObject ->
            result.putAll(jsonObject)
        }
        return w(result)
    }

    fun removeTimestampFields(jsonObject: w): w {
        val modifiedObject = jsonObject.toMutableMap()
        // Keys ending in "at" (e.g. createdAt) are treated as timestamp fields
        val timestampKeys = modifiedObject.keys.filter { it.lowercase().endsWith("at") }
        timestampKeys.forEach { modifiedObject.remove(it) }

        // Recursively remove timestamp fields from nested objects
        modifiedObject.forEach { (key, value) ->
            if (value is w) {
                // Only values of existing keys are replaced, so the key set stays the same during
                // this loop. Only w values are recursed into; other values are kept as they are.
                modifiedObject[key] = removeTimestampFields(value)
            }
        }

        return w(modifiedObject)
    }
}
