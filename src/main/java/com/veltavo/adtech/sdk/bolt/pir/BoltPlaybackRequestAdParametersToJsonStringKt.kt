/*
 * Serializes ad parameters to JSON with one lazily created encoder. Since explicitNulls is false,
 * null properties are left out of the output instead of being written as null.
 */
package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

@OptIn(ExperimentalSerializationApi::class)
private val boltRequestAdParametersEncoder by lazy {
    Json {
        explicitNulls = false
    }
}

internal fun BoltPlaybackRequestAdParameters.toJsonString(): String {
    return boltRequestAdParametersEncoder.encodeToString(BoltPlaybackRequestAdParameters.serializer(), this)
}
