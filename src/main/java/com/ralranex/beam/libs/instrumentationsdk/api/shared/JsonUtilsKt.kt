/*
 * Extension functions that return new JsonObjects with the named top-level keys removed or with
 * timestamp-like keys stripped recursively; names that are not present are ignored.
 */
@file:JvmName("JsonUtilsKt")

package com.ralranex.beam.libs.instrumentationsdk.api.shared

import kotlinx.serialization.json.JsonObject

fun JsonObject.deleteTopLevelFields(fieldNames: List<String>): JsonObject {
    val mutableMap = this.toMutableMap()
    fieldNames.forEach { fieldName -> mutableMap.remove(fieldName) }
    return JsonObject(mutableMap)
}

fun JsonObject.deleteTimestampFields(): JsonObject = JsonUtils.removeTimestampFields(this)
