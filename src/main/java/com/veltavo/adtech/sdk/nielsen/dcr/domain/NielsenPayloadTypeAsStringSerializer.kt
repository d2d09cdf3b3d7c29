/*
 * Writes a NielsenPayloadType as the plain string held in its type property; the serializer works
 * one way only.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.NielsenPayloadType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NielsenPayloadTypeAsStringSerializer : KSerializer<NielsenPayloadType> {

    /**
     * error() throws IllegalStateException, so any attempt to decode a field that uses this
     * serializer fails.
     */
    override fun deserialize(decoder: Decoder): NielsenPayloadType =
        error("This type is not intended to be deserialized")

    override fun serialize(encoder: Encoder, value: NielsenPayloadType) {
        encoder.encodeString(value.type)
    }

    /**
     * A STRING primitive kind matches the encodeString call in serialize.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("NielsenPayload.NielsenPayloadType", PrimitiveKind.STRING)
}
