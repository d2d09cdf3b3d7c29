package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Used for serializing a boolean value without having to turn it into a `String` representation every time.
 * This serializer will handle it rather than marking the boolean as `String` during serialization (field annotation).
 */
internal class BooleanAsStringSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(serialName = "BooleanAsString", kind = PrimitiveKind.STRING)

    /**
     * Only "true", ignoring case and surrounding spaces, gives true. Any other string, such as "1"
     * or "yes", gives false rather than failing.
     */
    override fun deserialize(decoder: Decoder): Boolean =
        decoder
            .decodeString()
            .trim()
            .lowercase() == "true"

    /**
     * Writes "true" or "false", which deserialize reads back unchanged.
     */
    override fun serialize(
        encoder: Encoder,
        value: Boolean,
    ) = encoder.encodeString(value.toString())
}
