/*
 * Writes a span event as a flat JSON object assembled by hand. The object holds an ISO 8601
 * timestamp, an optional message, name and subdomain when the log record is a `TelemetryEvent`,
 * and the attributes encoded without a type discriminator. Decoding is not supported.
 */
package com.veltavo.adtech.sdk.telemetry.serialization

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Custom serializer for TelemetrySpan.Event
 * to correctly serialize attributes as their implementation classes
 * while excluding the "type" polymorphic discriminator.
 */
internal object TelemetrySpanEventSerializer : KSerializer<TelemetrySpan.Event> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("TelemetrySpan.Event")

    override fun deserialize(decoder: Decoder): TelemetrySpan.Event {
        throw UnsupportedOperationException("Deserialization is not supported")
    }

    /**
     * A non-JSON encoder stops at the require with `IllegalArgumentException`, before
     * `encoder.json` is read.
     */
    override fun serialize(encoder: Encoder, value: TelemetrySpan.Event) {
        // Only JSON output is supported - we would crash on the cast below otherwise
        require(encoder is JsonEncoder) { UnsupportedOperationException("Only JSON serialization is supported") }

        val json = encoder.json

        // Keys are added only when present, so a null message, a record that is not a
        // `TelemetryEvent`, or null attributes leaves that key out entirely rather than writing
        // null.
        val jsonMap = buildMap {
            put("timestamp", json.encodeToJsonElement(InstantAsIso8601Serializer, value.timestamp))
            value.message?.let { put("message", JsonPrimitive(it)) }
            (value.logRecord as? TelemetryEvent)?.let {
                put("name", JsonPrimitive(it.name))
                put("subdomain", JsonPrimitive(it.subdomain))
            }
            // Attributes go through the discriminator-free serializer, so the concrete class's
            // fields appear directly under "attributes" with no type field.
            value.logRecord.attributes?.let { attr ->
                put(
                    "attributes",
                    json.encodeToJsonElement(
                        NoDiscriminatorTelemetryAttributesSerializer,
                        attr
                    )
                )
            }
        }

        // The map keeps insertion order, so the output lists timestamp, message, name, subdomain
        // and then attributes.
        encoder.encodeJsonElement(JsonObject(jsonMap))
    }

}
