/*
 * Serializes a Long as a string, writing zero as an empty string and every other value as its
 * digits, e.g. 42 as "42" and 0 as "".
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class LongAsStringWithZeroAsEmptyStringSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LongAsStringWithZeroAsEmptyString", PrimitiveKind.STRING)

    /**
     * Decoding an empty or non-numeric string throws NumberFormatException from toLong.
     */
    override fun deserialize(decoder: Decoder): Long = decoder.decodeString().trim().toLong()

    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeString(value.toStringWithZeroAsEmptyString())
}
