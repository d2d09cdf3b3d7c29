/*
 * Writes a NielsenAdMetadataSE.AdIdx as a JSON string taken from its toString and supports
 * encoding only.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class NielsenAdIdxSerializer : KSerializer<NielsenAdMetadataSE.AdIdx> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "NielsenAdMetadataSE.AdIdx",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): NielsenAdMetadataSE.AdIdx {
        // error always throws IllegalStateException, so a payload containing this type cannot be
        // parsed back through this serializer.
        error("This type is not intended to be deserialized")
    }

    override fun serialize(encoder: Encoder, value: NielsenAdMetadataSE.AdIdx) {
        // The encoded value is exactly AdIdx.toString, so any change to that method changes the
        // serialized ad index.
        encoder.encodeString(value.toString())
    }
}
