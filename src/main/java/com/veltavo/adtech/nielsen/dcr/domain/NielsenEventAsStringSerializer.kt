/*
 * Writes a Nielsen event as its type string, so COMPLETE is encoded as "complete". The descriptor
 * reports a primitive string kind to match what serialize emits. Decoding always throws an
 * IllegalStateException, so the class only works for serializing.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class NielsenEventAsStringSerializer : KSerializer<RegionalNielsenPayload.NielsenEvent> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("NielsenPayload.NielsenEvent", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.NielsenEvent =
        error("Type is not intended to be deserialized")
    override fun serialize(encoder: Encoder, value: RegionalNielsenPayload.NielsenEvent) {
        encoder.encodeString(value.type)
    }
}
