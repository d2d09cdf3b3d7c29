@file:JvmName("JsonUtilsKt")

package com.ralranex.beam.libs.instrumentationschemas.api.shared

import kotlinx.serialization.json.JsonObject as w

/**
 * Removes any time stamp fields within the JsonObject tree
 */
fun w.deleteTimestampFields(): w =
    JsonUtils.removeTimestampFields(this)

/**
 * Removes the specified top-level fields from the JSON object.
 */
fun w.deleteTopLevelFields(fieldNames: List<String>): w {
    // Works on a copy, so the receiver is left unchanged. Names that are not present are ignored.
    val modifiedObject = this.toMutableMap()
    fieldNames.forEach { modifiedObject.remove(it) }
    return w(modifiedObject)
}
