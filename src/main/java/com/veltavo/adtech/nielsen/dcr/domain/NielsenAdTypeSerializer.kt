/*
 * Writes an ad type as its plain string value, for example MIDROLL as "midroll". The descriptor
 * declares a primitive string kind, so the ad type shows up as a string in the encoded output.
 * Decoding is not supported and throws an IllegalStateException.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class NielsenAdTypeSerializer : KSerializer<RegionalNielsenPayload.Metadata.Ad.AdType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("NielsenPayload.NielsenAdMetadata.AdType", PrimitiveKind.STRING)

    /**
     * error() throws IllegalStateException, so any attempt to decode an ad type fails here.
     */
    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.Metadata.Ad.AdType =
        error("Type is not intended to be deserialized")
    override fun serialize(encoder: Encoder, value: RegionalNielsenPayload.Metadata.Ad.AdType) {
        encoder.encodeString(value.strValue)
    }
}
