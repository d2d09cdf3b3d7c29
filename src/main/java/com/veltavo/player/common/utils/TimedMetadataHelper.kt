/*
 * Decodes a timed metadata message body as JSON into a type chosen by the caller's serializer,
 * giving null for a blank body or a failed parse.
 */
package com.veltavo.player.common.utils

import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.utils.log.PLogger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

private const val LOG_TAG = "TimedMetadataHelper"

private val timedMetadataDecoder = Json {
    prettyPrint = true
    // Extra fields in the payload are skipped instead of failing the decode.
    ignoreUnknownKeys = true
}

fun <T> TimedMetadata.decodeAsJsonOrNull(serializer: KSerializer<T>) = if (messageData.isBlank()) {
    PLogger.d("messageData is empty or blank for scheme: $scheme")
    null
} else {
    // Any decode exception is logged and then turned into null.
    runCatching {
        timedMetadataDecoder.decodeFromString(serializer, messageData)
    }.onFailure {
        PLogger.e(LOG_TAG, "Failed to deserialize ${serializer.descriptor.serialName} $it")
    }.getOrNull()
}
