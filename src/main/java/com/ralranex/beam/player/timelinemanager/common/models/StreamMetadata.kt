package com.ralranex.beam.player.timelinemanager.common.models

/**
 *
 * This class holds information required to manage a stream in the player.
 *
 * <p><br> NOTE: Make sure to provide all the necessary information which are optional, if stream provider related seek operations require them.
 *
 * @param streamProvider This indicates the provider of the stream.
 * @param streamManifestType Indicates if the stream is STATICALLY or DYNAMICALLY manifested.
 * @param extras Optional key-value data that can be used internally.
 */
data class StreamMetadata(
    val streamProvider: String,
    val streamManifestType: StreamManifestType,
    val extras: Map<String, Any> = emptyMap()
)
