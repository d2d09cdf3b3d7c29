/*
 * Writes a payload type as a bare string, so CONTENT becomes "content" and AD becomes "ad". The
 * string descriptor keeps the encoded form in line with the single encodeString call.
 * Deserializing throws an IllegalStateException through error().
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class NielsenPayloadTypeAsStringSerializer : KSerializer<RegionalNielsenPayload.NielsenPayloadType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("NielsenPayload.NielsenPayloadType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.NielsenPayloadType =
        error("Type is not intended to be deserialized")
    override fun serialize(encoder: Encoder, value: RegionalNielsenPayload.NielsenPayloadType) {
        encoder.encodeString(value.type)
    }
}
