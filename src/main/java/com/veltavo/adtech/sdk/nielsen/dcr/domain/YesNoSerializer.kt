/*
 * Reads and writes YesNo as a plain string: serialize emits strValue and deserialize turns
 * normalised text back into a constant, so a round trip keeps the value.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer

// Any value other than "yes" (ignoring case and surrounding whitespace) is read as NO
class YesNoSerializer : KSerializer<YesNo> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("YesNo", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): YesNo {
        // Normalising first lets " YES " decode as YES, while "y" or "true" decode as NO.
        return when (decoder.decodeString().trim().lowercase()) {
            "yes" -> YesNo.YES
            else -> YesNo.NO
        }
    }

    override fun serialize(encoder: Encoder, value: YesNo) {
        encoder.encodeString(value.strValue)
    }
}
