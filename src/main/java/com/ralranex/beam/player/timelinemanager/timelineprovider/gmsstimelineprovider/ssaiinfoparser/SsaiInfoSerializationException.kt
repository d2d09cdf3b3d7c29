/*
 * Wraps a SerializationException from SSAI-info JSON decoding in an exception that carries its own
 * message and cause.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.ssaiinfoparser

import kotlinx.serialization.SerializationException

/**
 * SSAI-info json parsing [SerializationException]
 *
 * @property message exception cause message
 */
internal class SsaiInfoSerializationException(
    override val message: String,
    override val cause: Throwable?
) : SerializationException() {
    /**
     * Prefixes the wrapped exception's message and passes on that exception's own cause.
     */
    constructor(serializationException: SerializationException) : this(
        "Failed to to deserialize ssai info: ${serializationException.message}",
        serializationException.cause
    )
}
