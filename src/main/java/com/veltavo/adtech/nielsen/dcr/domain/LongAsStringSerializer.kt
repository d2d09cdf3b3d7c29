package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Used for serializing an `Long` value as `String` without having to turn it into a `String` representation every time.
 * This serializer will handle it rather than marking the `Long` as `String` during serialization (field annotation).
 *
 * A serializer for raw `Long` values.
 */
internal class LongAsStringSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LongAsString", PrimitiveKind.STRING)

    /**
     * Surrounding whitespace is ignored. Non-numeric text or a value beyond Long range throws
     * NumberFormatException.
     */
    override fun deserialize(decoder: Decoder): Long = decoder.decodeString().trim().toLong()

    /**
     * Plain decimal, so -5 is written as "-5".
     */
    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeString("$value")
}
