/*
 * Converts Boolean values to and from the JSON strings "true" and "false", so a field using this
 * serializer is written as a quoted string rather than a bare JSON literal.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes Boolean values as "true" or "false" String values
 * instead of JSON unquoted Boolean values like `true` or `false`.
 */
@OptIn(ExperimentalSerializationApi::class)
internal class BooleanAsStringSerializer : KSerializer<Boolean> {
    /**
     * A string primitive descriptor tells formats to expect a quoted scalar for this Boolean
     * field.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "BooleanAsString",
        PrimitiveKind.STRING
    )

    /**
     * Input is trimmed and lowercased before the comparison, so " TRUE " decodes to true, while
     * any other text, such as "yes" or "1", decodes to false instead of failing.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun deserialize(decoder: Decoder): Boolean = decoder.decodeString().trim().lowercase() == "true"

    override fun serialize(encoder: Encoder, value: Boolean) {
        encoder.encodeString(value.toString())
    }
}
