/*
 * Encode-only serializer that writes an ad type as its strValue string, while decoding always
 * throws.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NielsenAdTypeSerializer : KSerializer<RegionalNielsenPayload.Metadata.Ad.AdType> {
    /**
     * Declared as a primitive STRING, so formats treat the ad type as a plain string value.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("NielsenPayload.NielsenAdMetadata.AdType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.Metadata.Ad.AdType {
        // error throws IllegalStateException, so any decode that reaches this serializer fails.
        error("This type is not intended to be deserialized")
    }

    override fun serialize(encoder: Encoder, value: RegionalNielsenPayload.Metadata.Ad.AdType) {
        encoder.encodeString(value.strValue)
    }
}
