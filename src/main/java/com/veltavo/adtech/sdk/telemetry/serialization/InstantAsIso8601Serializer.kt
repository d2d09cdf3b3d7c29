/*
 * Converts `java.time.Instant` values to and from ISO 8601 text for kotlinx.serialization. The
 * descriptor is declared as a primitive string, so formats write a bare string rather than an
 * object.
 */
package com.veltavo.adtech.sdk.telemetry.serialization

import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes [Instant] as a ISO 8601 string.
 * For instance, "2013-09-29T18:46:19.123Z".
 */
internal object InstantAsIso8601Serializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Instant {
        val string = decoder.decodeString()
        try {
            return Instant.parse(string)
        } catch (e: DateTimeParseException){
            // A malformed string surfaces as `SerializationException`, the type
            // kotlinx.serialization decoders expect, with the parse error kept as the cause.
            throw SerializationException(e)
        }
    }

    override fun serialize(encoder: Encoder, value: Instant) {
        // `ISO_INSTANT` always writes UTC with a trailing Z, printing fraction digits only when
        // the instant has a nonzero fraction.
        encoder.encodeString(DateTimeFormatter.ISO_INSTANT.format(value))
    }

}
