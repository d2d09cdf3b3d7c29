/*
 * Converts YesNoAbbreviation to and from a plain string, declared as a primitive STRING
 * descriptor. serialize writes the constant's strValue and deserialize maps text back to a
 * constant, so encoding then decoding returns the same value.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer

// Any value other than "y" (ignoring case and surrounding whitespace) is read as N
class YesNoAbbreviationSerializer : KSerializer<YesNoAbbreviation> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            "YesNoAbbreviation",
            PrimitiveKind.STRING
        )

    override fun deserialize(decoder: Decoder): YesNoAbbreviation {
        // Trimming and lowercasing first lets " Y " decode as Y, while "yes" or "true" still fall
        // through to N.
        return when (decoder.decodeString().trim().lowercase()) {
            "y" -> YesNoAbbreviation.Y
            else -> YesNoAbbreviation.N
        }
    }

    override fun serialize(encoder: Encoder, value: YesNoAbbreviation) {
        encoder.encodeString(value.strValue)
    }
}
