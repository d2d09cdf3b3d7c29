/*
 * Encodes an ad's position as one string taken from AdIdx.toString, such as "1/3", under a
 * primitive string descriptor. Decoding is not supported.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NielsenAdIdxSerializer : KSerializer<NielsenAdMetadataSE.AdIdx> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("NielsenAdMetadataSE.AdIdx", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: NielsenAdMetadataSE.AdIdx) {
        encoder.encodeString(value.toString())
    }

    /**
     * Calls error, which throws IllegalStateException, so decoding any payload that holds an adidx
     * field fails.
     */
    override fun deserialize(decoder: Decoder): NielsenAdMetadataSE.AdIdx = error("Type is not intended to be deserialized")
}
