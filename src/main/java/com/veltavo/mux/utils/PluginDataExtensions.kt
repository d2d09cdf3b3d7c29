/*
 * Typed map lookups that return the default when the key is missing or its value has another type.
 */
package com.veltavo.mux.utils

fun Map<String, Any>.getStringOrDefault(key: String, default: String = ""): String {
    return this[key] as? String? ?: default
}

fun Map<String, Any>.getLongOrDefault(key: String, default: Long = 0L): Long {
    return this[key] as? Long ?: default
}
