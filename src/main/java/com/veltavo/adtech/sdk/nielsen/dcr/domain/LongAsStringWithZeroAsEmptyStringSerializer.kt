/*
 * Encodes a Long as a string through toStringWithZeroAsEmptyString and decodes a trimmed string
 * back with toLong.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class LongAsStringWithZeroAsEmptyStringSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LongAsStringWithZeroAsEmptyString", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Long) {
        // The encoded text is whatever toStringWithZeroAsEmptyString returns for the value, not
        // plain toString.
        encoder.encodeString(value.toStringWithZeroAsEmptyString())
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun deserialize(decoder: Decoder): Long = decoder.decodeString().trim().toLong()
}
