package com.ralranex.adtech.bolt

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json as b_2

/**
 * Created once on first use and shared by every toJsonString call.
 */
private val encoder: b_2 by lazy { createEncoder() }

@OptIn(ExperimentalSerializationApi::class)
private fun createEncoder(): b_2 {
    return b_2 {
        explicitNulls = false
    }
}

internal fun BoltNonLinearAdsRequest.toJsonString(): String {
    return encoder.encodeToString(BoltNonLinearAdsRequest.serializer(), this)
}
