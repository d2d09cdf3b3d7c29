/*
 * Holds a shared Json configuration and helpers that build new JsonObjects by merging them or by
 * dropping timestamp-like keys at every object nesting level.
 */
package com.ralranex.beam.libs.instrumentationsdk.api.shared

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

object JsonUtils {
    /**
     * Encodes properties that hold default values, and leaves out properties whose value is null.
     */
    val format =
        Json {
            encodeDefaults = true
            explicitNulls = false
        }

    /**
     * Shallow merge in which later arguments overwrite earlier keys, so {a:1} then {a:2,b:3} gives
     * {a:2,b:3}; with no arguments the result is an empty object.
     */
    fun mergeJsonObjects(vararg jsonObjects: JsonObject): JsonObject =
        jsonObjects.fold(JsonObject(mutableMapOf())) { acc, jsonObject -> JsonObject(acc + jsonObject) }

    fun removeTimestampFields(jsonObject: JsonObject): JsonObject {
        val mutableMap = jsonObject.toMutableMap()
        // Keys are collected into a list before any removal, so the map is not changed while its
        // keys are scanned; the match ignores case, so "createdAt" and "DATE" both go.
        mutableMap.keys.filter { key -> key.lowercase().contains("at") }.forEach { key -> mutableMap.remove(key) }
        // Nested objects are cleaned recursively
        for ((key, value) in mutableMap) {
            // Only direct JsonObject values are cleaned; objects inside arrays keep their keys.
            mutableMap[key] = if (value !is JsonObject) value else removeTimestampFields(value.jsonObject)
        }
        return JsonObject(mutableMap)
    }
}
