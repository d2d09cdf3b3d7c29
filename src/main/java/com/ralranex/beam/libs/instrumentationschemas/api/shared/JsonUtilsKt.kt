@file:JvmName("JsonUtilsKt")

package com.ralranex.beam.libs.instrumentationschemas.api.shared

import kotlinx.serialization.json.JsonObject

/**
 * Removes any time stamp fields within the JsonObject tree
 */
fun JsonObject.deleteTimestampFields(): JsonObject =
    JsonUtils.removeTimestampFields(this)

/**
 * Removes the specified top-level fields from the JSON object.
 */
fun JsonObject.deleteTopLevelFields(fieldNames: List<String>): JsonObject {
    // Works on a copy, so the receiver is left unchanged. Names that are not present are ignored.
    val modifiedObject = this.toMutableMap()
    fieldNames.forEach { modifiedObject.remove(it) }
    return JsonObject(modifiedObject)
}
