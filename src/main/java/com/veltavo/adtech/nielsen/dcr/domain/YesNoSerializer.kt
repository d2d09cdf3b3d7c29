/*
 * Converts YesNo to and from a single string primitive: serialize writes strValue, and deserialize
 * reads a string and picks YES or NO.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class YesNoSerializer : KSerializer<YesNo> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("YesNo", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: YesNo) {
        encoder.encodeString(value.strValue)
    }

    override fun deserialize(decoder: Decoder): YesNo {
        // After trimming and lowercasing, only "yes" maps to YES, so "YES " does too, while "y",
        // "true" or empty all give NO.
        return if (decoder.decodeString().trim().lowercase() == "yes") {
            YesNo.YES
        } else {
            YesNo.NO
        }
    }
}
