/*
 * Writes a Playback.Duration as a string of whole seconds and supports serialization only.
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
 * Used for serializing a Duration to string in whole seconds
 */
internal class DurationAsStringWholeSecondsSerializer : KSerializer<Playback.Duration> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            serialName = "DurationAsStringWholeSeconds",
            kind = PrimitiveKind.STRING,
        )

    /**
     * Any attempt to decode with this serializer throws IllegalStateException, so it suits only
     * values that are written out and never read back.
     */
    override fun deserialize(decoder: Decoder): Playback.Duration = error("This deserializer is not intended to be used for deserialization")

    /**
     * Integer division truncates, so 90,500 ms is written as "90" and anything under 1,000 ms as
     * "0".
     */
    override fun serialize(
        encoder: Encoder,
        value: Playback.Duration,
    ) = encoder.encodeString(
        (value.toMilliseconds() / MILLISECONDS_PER_SECOND).toString(),
    )
}
