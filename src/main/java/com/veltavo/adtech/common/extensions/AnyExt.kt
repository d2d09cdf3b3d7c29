/*
 * Loosely converts untyped values to Boolean or String, returning null whenever the value doesn't
 * fit.
 */
package com.veltavo.adtech.common.extensions

internal fun Any?.asBooleanOrNull(): Boolean? {
    return when {
        this == null -> null
        this is Boolean -> this
        // String matching is exact and case-sensitive, so "True" or " true" gives null.
        this is String -> when {
            this == "true" -> true
            this == "false" -> false
            else -> null
        }
        else -> null
    }
}

internal fun Any?.asStringOrNull(): String? {
    // Empty or whitespace-only strings count as absent and become null.
    return if (this is String && this.isNotBlank()) this else null
}
