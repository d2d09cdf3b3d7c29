/*
 * Writes a NielsenEvent as one primitive string, its type, instead of as an object; decoding is
 * rejected.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class NielsenEventAsStringSerializer : KSerializer<RegionalNielsenPayload.NielsenEvent> {

    /**
     * STRING kind tells formats to expect a primitive, matching what serialize writes.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("NielsenPayload.NielsenEvent", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.NielsenEvent {
        // Any decode attempt throws IllegalStateException.
        error("This type is not intended to be deserialized")
    }

    override fun serialize(encoder: Encoder, value: RegionalNielsenPayload.NielsenEvent) {
        // Only type is written; other event data is dropped.
        encoder.encodeString(value.type)
    }
}
