/*
 * Represents a Long as a quoted decimal string in both directions.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class LongAsStringSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LongAsString", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Long) {
        encoder.encodeString(value.toString())
    }

    /**
     * Surrounding whitespace is trimmed before parsing, so " 42 " decodes to 42. Non-numeric text,
     * or a number outside the Long range, makes toLong throw NumberFormatException.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun deserialize(decoder: Decoder): Long = decoder.decodeString().trim().toLong()
}
