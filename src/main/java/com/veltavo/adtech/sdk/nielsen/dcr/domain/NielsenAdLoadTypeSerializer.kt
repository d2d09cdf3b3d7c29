/*
 * Serializes an AdLoadType as a JSON string taken from its stringRepresentation property and
 * supports encoding only.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class NielsenAdLoadTypeSerializer : KSerializer<RegionalNielsenPayload.Metadata.Content.AdLoadType> {
    /**
     * Declaring a string primitive makes formats emit the load type as a quoted scalar rather than
     * a nested object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "NielsenPayload.NielsenContentMetadata.AdLoadType",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.Metadata.Content.AdLoadType {
        // error always throws IllegalStateException, so parsing a field of this type fails.
        error("This type is not intended to be deserialized")
    }

    override fun serialize(encoder: Encoder, value: RegionalNielsenPayload.Metadata.Content.AdLoadType) {
        // The wire text comes from stringRepresentation rather than toString, so only that
        // property decides what is written.
        encoder.encodeString(value.stringRepresentation)
    }
}
