package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.dynamic.deserializer

import kotlinx.serialization.SerializationException

/**
 * An Exception for indicating an invalid formatting of the timed metadata string.
 *
 * @param message The error message to associate with the exception.
 * @param cause The [Throwable] cause of the exception.
 */
internal class GmssJsonSerializationException constructor(
    override val message: String,
    override val cause: Throwable?
) : SerializationException() {

    /**
     * An [GmssJsonSerializationException] constructor for a [SerializationException] .
     *
     * @param serializationException The [SerializationException] association with this exception.
     */
    constructor(serializationException: SerializationException): this(
        message = "Failed to to deserialize gmss timed metadata: ${serializationException.message}",
        cause = serializationException.cause
    )
}
