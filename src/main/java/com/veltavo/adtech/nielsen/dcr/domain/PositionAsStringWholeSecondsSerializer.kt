/*
 * Encodes a playback position as a string of seconds, found by dividing toMilliseconds() by 1000.
 * With integer milliseconds, 90500 ms becomes "90" because the fraction is dropped. Decoding is
 * unsupported: deserialize throws an IllegalStateException.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Playback
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes position to a String of whole seconds
 */
internal class PositionAsStringWholeSecondsSerializer : KSerializer<Playback.Position> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("PositionAsStringWholeSeconds", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Playback.Position =
        error("This deserializer is not intended to be used for deserialization")
    override fun serialize(encoder: Encoder, value: Playback.Position) {
        // Converts to a string only after the division, so the output holds seconds and not
        // milliseconds.
        encoder.encodeString((value.toMilliseconds() / 1000).toString())
    }
}
