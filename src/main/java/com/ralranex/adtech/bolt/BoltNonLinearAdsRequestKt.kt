/*
 * Encodes non-linear ad requests as JSON with one lazily built encoder that leaves out null
 * properties instead of writing explicit nulls.
 */
package com.ralranex.adtech.bolt

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

private val encoder: Json by lazy { createEncoder() }

@OptIn(ExperimentalSerializationApi::class)
private fun createEncoder(): Json {
    return Json {
        explicitNulls = false
    }
}

internal fun BoltNonLinearAdsRequest.toJsonString(): String {
    return encoder.encodeToString(BoltNonLinearAdsRequest.serializer(), this)
}
