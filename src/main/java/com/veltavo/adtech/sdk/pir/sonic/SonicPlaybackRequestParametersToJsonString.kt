package com.veltavo.adtech.sdk.pir.sonic

import com.veltavo.adtech.sdk.pir.sonic.models.SonicPlaybackRequestParameters
import kotlinx.serialization.json.Json

/**
 * Shared encoder to perform JSON encoding on [SonicPlaybackRequestParameters] objects.
 */
private val playbackRequestEncoder by lazy {
    // The encoder is built on first use and shared after that. ignoreUnknownKeys only affects
    // decoding, so encoding output uses the default Json settings.
    Json { ignoreUnknownKeys = true }
}

/**
 * Convenience method for encoding the [SonicPlaybackRequestParameters] to a JSON
 * formatted string.
 */
public fun SonicPlaybackRequestParameters.toJsonString(): String {
    // Passing the serializer explicitly ties the encoding to the generated
    // SonicPlaybackRequestParameters serializer.
    return playbackRequestEncoder.encodeToString(
        SonicPlaybackRequestParameters.serializer(),
        this
    )
}
