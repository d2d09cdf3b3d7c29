/*
 * Writes an AdLoadType as its stringRepresentation under a string descriptor, and the type is
 * serialize-only.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Content.AdLoadType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class NielsenAdLoadTypeSerializer : KSerializer<AdLoadType> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "NielsenPayload.NielsenContentMetadata.AdLoadType", kind = PrimitiveKind.STRING
    )

    /**
     * This always throws IllegalStateException via error, so this serializer cannot decode an
     * AdLoadType.
     */
    override fun deserialize(decoder: Decoder): AdLoadType =
        error("Type is not intended to be deserialized")

    override fun serialize(encoder: Encoder, value: AdLoadType) {
        // The output depends only on the stringRepresentation of the value.
        encoder.encodeString(value = value.stringRepresentation)
    }
}
