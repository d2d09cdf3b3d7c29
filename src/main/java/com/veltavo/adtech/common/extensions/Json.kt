/*
 * Supplies one lazily built, lenient Json instance, the same whatever receiver it is read from.
 */
package com.veltavo.adtech.common.extensions

import kotlinx.serialization.json.Json

public val Json.nonstrict: Json by lazy {
    Json {
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
}
