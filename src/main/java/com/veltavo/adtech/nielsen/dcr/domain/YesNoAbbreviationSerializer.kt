/*
 * Converts YesNoAbbreviation to and from a single string primitive: serialize writes strValue, and
 * deserialize reads a string and picks Y or N.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class YesNoAbbreviationSerializer : KSerializer<YesNoAbbreviation> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("YesNoAbbreviation", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: YesNoAbbreviation) {
        encoder.encodeString(value.strValue)
    }

    override fun deserialize(decoder: Decoder): YesNoAbbreviation {
        // The input is trimmed and lowercased first, so " Y " gives Y, while any other string,
        // including empty or "yes", falls back to N.
        return if (decoder.decodeString().trim().lowercase() == "y") {
            YesNoAbbreviation.Y
        } else {
            YesNoAbbreviation.N
        }
    }
}
