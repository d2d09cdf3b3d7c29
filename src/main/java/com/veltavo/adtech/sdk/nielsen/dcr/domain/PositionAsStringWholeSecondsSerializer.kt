/*
 * Writes a Position as a string of whole seconds. Its milliseconds are divided by 1000, so any
 * fraction is truncated, and reading the value back always throws.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.toMilliseconds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class PositionAsStringWholeSecondsSerializer : KSerializer<Position> {
    /**
     * Declared as a primitive string, so formats encode the value as a plain string.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("PositionAsStringWholeSeconds", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Position =
        throw IllegalStateException("This type is not intended to be deserialized")

    override fun serialize(encoder: Encoder, value: Position) {
        // For example, 90,999 ms is written as "90".
        encoder.encodeString((value.toMilliseconds() / 1000L).toString())
    }
}
