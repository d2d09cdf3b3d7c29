/*
 * Encodes telemetry attributes as a nested JSON value, choosing by runtime type between a
 * hand-picked flat field set and the generic discriminator-free encoding. For the five handled
 * types, the chosen fields are built into a `JsonObject` in priority order and then trimmed so the
 * rendered object fits `charLimit` characters. Any other type is encoded in full through
 * `NoDiscriminatorTelemetryAttributesSerializer` with no limit. In both paths the result is
 * produced as text, parsed back into a `JsonElement` and written through the `JsonEncoder`, so
 * only JSON output works.
 */
package com.veltavo.adtech.sdk.telemetry.serialization

import com.veltavo.adtech.sdk.core.telemetry.TimelineUpdateReceivedEvent
import com.veltavo.adtech.sdk.telemetry.ComscoreConfigAttributes
import com.veltavo.adtech.sdk.telemetry.KantarAttributes
import com.veltavo.adtech.sdk.telemetry.NielsenDCRAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackInfoRequestAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import com.ralranex.adtech.common.toMilliseconds
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Custom serializer that gives some telemetry attributes priority over others, and trims them if exceed character limit.
 *
 * This ensures that crucial attributes remain within the desired length.
 */
@OptIn(ExperimentalSerializationApi::class)
internal class TelemetryAttributesPrioritySerializer(private val charLimit: Int = 1_000) :
    KSerializer<TelemetryAttributes> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(TelemetryAttributes::class.simpleName.toString())

    /**
     * Measures each entry by encoding it alone as a one-key object and stripping the braces, so
     * the length is what "key":value adds inside the final object. For example, {"site":"abc"}
     * gives "site":"abc", of length 12.
     */
    private fun formJsonText(json: Json, jsonObject: JsonObject): String {
        val serializer = JsonObject.serializer()
        val valueLengths = jsonObject.entries.associate { (key, value) ->
            key to json.encodeToString(serializer, JsonObject(mapOf(key to value))).run {
                // The guard strips braces only when the encoded text really is wrapped in them,
                // otherwise it keeps the text as is.
                if (length >= "{".length + "}".length && startsWith("{") && endsWith("}")) {
                    substring("{".length, length - "}".length)
                } else {
                    this
                }
            }.length
        }

        val trimmedAttributes = mutableMapOf<String, JsonElement>()
        var totalLength = 2 // Init with 2 to account for "{}"
        // Entries are admitted in the object's own order, so earlier keys claim space first. An
        // entry that would overflow is skipped, but later, shorter entries can still fit.
        jsonObject.forEach { (key, value) ->
            valueLengths[key]?.let { jsonValueLength ->
                val extraComma = if (trimmedAttributes.isNotEmpty()) 1 else 0

                // With `charLimit` 20, a first entry of 12 makes the total 14. A second entry of 6
                // needs 14+6+1=21 and is dropped, while a later one of 5 fits at exactly 20.
                if (totalLength + jsonValueLength + extraComma <= charLimit) {
                    trimmedAttributes[key] = value
                    totalLength += jsonValueLength + extraComma
                }
            }
        }
        return json.encodeToString(serializer, JsonObject(trimmedAttributes))
    }

    /**
     * Flattens the Comscore config into dotted keys. When `stationConfig` is absent, its three
     * keys are still written with null values, and the station mappings are written via `toString`
     * rather than as structured JSON.
     */
    private fun getComscoreFields(attributes: ComscoreConfigAttributes) = buildJsonObject {
        val config = attributes.config
        put("enableValidationMode", config.enableValidationMode)
        put("projectId", config.projectId)
        put("publisherId", config.publisherId)
        put("publisherName", config.publisherName)
        put("site", config.site)
        put("subSite", config.subSite)
        put("vSite", config.vSite)
        put("appVersion", config.appVersion)
        put("clientNumber", config.clientNumber)
        put("country", config.country.toString())
        put("deviceType.type", config.deviceType.platformId)
        put("deviceType.formFactor", config.deviceType.formFactor.label)
        put("playerName", config.playerName)

        val stationConfig = config.stationConfig
        put(
            "stationsConfig.defaultStationCodeForVod",
            stationConfig?.defaultStationCodeForVod
        )
        put(
            "stationsConfig.defaultStationCodeForLive",
            stationConfig?.defaultStationCodeForLive
        )
        put(
            "stationsConfig.stationMappings",
            stationConfig?.stationMappings?.toString()
        )
    }

    /**
     * Same flattening for Kantar: the `channelMap` keys become null entries when `channelMap` is
     * absent, and the mappings are written as one string.
     */
    private fun getKantarFields(attributes: KantarAttributes) = buildJsonObject {
        val config = attributes.config
        put("site.market", config.site.market)
        put("site.eventEndpoint", config.site.eventEndpoint)
        put("appName", config.appName)
        put("playerName", config.playerName)
        put("site.streamTypeVod", config.site.streamTypeVod)
        put("site.streamTypeLive", config.site.streamTypeLive)

        val channelMap = config.channelMap
        put(
            "channelMap.defaultStreamValueForVod",
            channelMap?.defaultStreamValueForVod
        )
        put(
            "channelMap.defaultStreamValueForLiveEvent",
            channelMap?.defaultStreamValueForLiveEvent
        )
        put(
            "channelMap.defaultStreamValueForLiveLinear",
            channelMap?.defaultStreamValueForLiveLinear
        )
        put(
            "channelMap.mappings",
            channelMap?.mappings?.toString()
        )
    }

    /**
     * Same flattening for Nielsen DCR, with null channel map entries when the map is absent.
     */
    private fun getNielsenDCRFields(attributes: NielsenDCRAttributes) = buildJsonObject {
        val config = attributes.config
        put("region", config.region)
        put("applicationId", config.applicationId)
        put("applicationName", config.applicationName)
        put("eventEndpoint", config.eventEndpoint)
        put("emmPingEndpoint", config.emmPingEndpoint)

        val channelMap = config.channelMap
        put("channelMap.defaultSubbrand", channelMap?.defaultSubbrand)
        put(
            "channelMap.defaultSubbrandForVod",
            channelMap?.defaultSubbrandForVod
        )
        put(
            "channelMap.defaultSubbrandForLive",
            channelMap?.defaultSubbrandForLive
        )
        put(
            "channelMap.mappings",
            channelMap?.mappings?.toString()
        )
    }

    private fun getPIRFields(attributes: PlaybackInfoRequestAttributes) = buildJsonObject {
        put("nonceGenerationTimeMs", attributes.nonceGenerationTimeMs)
        put("advertisingId", attributes.advertisingId)
        // A null `limitAdTracking` is written as an explicit `JsonNull`, so the key is still
        // present.
        put(
            "limitAdTracking",
            attributes
                .limitAdTracking
                ?.let { JsonPrimitive(it) }
                ?: JsonNull
        )
        put("iabUSPrivacy", attributes.iabUSPrivacy)
        put("iabTCF", attributes.iabTCF)
        put("adJourneyId", attributes.adJourneyId)
        put("adCampaignId", attributes.adCampaignId)
        put("affiliate", attributes.affiliate)
        put("enrichment", attributes.enrichment)
        put("debug", attributes.debug)
        put("deviceType", attributes.deviceType)
        put("prismUkid", attributes.prismUkid)
        put("mvpdId", attributes.mvpdId)
    }

    /**
     * Returns null for every type not listed, which sends serialize to the full, untrimmed
     * encoding.
     */
    private fun getPrioritizedFields(attributes: TelemetryAttributes): JsonObject? {
        return when (attributes) {
            is PlaybackInfoRequestAttributes -> {
                getPIRFields(attributes)
            }

            is TimelineUpdateReceivedEvent.Attributes -> {
                getTimelineUpdateFields(attributes)
            }

            is KantarAttributes -> getKantarFields(attributes)
            is NielsenDCRAttributes -> getNielsenDCRFields(attributes)
            is ComscoreConfigAttributes -> getComscoreFields(attributes)
            else -> null
        }
    }

    private fun getTimelineUpdateFields(
        attributes: TimelineUpdateReceivedEvent.Attributes
    ) = buildJsonObject {
        // Each break becomes start ms, duration ms, break id and ad count joined by commas, and
        // breaks are joined by "|". For example, two breaks give "0,30000,b1,2|600000,15000,b2,1".
        // The result is a single entry, so if it alone exceeds the limit it is dropped whole and
        // the output is {}.
        val formattedAdBreaks = attributes.breaks.joinToString(separator = "|") {
            "${it.adBreakStartPosition.toMilliseconds()},${it.duration.toMilliseconds()},${it.breakId},${it.adCount}"
        }
        put("breaks", formattedAdBreaks)
    }

    /**
     * Decoding is not offered, so this serializer is write-only.
     */
    override fun deserialize(decoder: Decoder): TelemetryAttributes {
        throw UnsupportedOperationException("Deserialization is not supported")
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: TelemetryAttributes) {
        // The encoder's `Json` instance is needed both to measure and trim the text and to write
        // the result as a `JsonElement`.
        if (encoder !is JsonEncoder) {
            throw SerializationException("This class can only be serialized to JSON")
        }
        val json: Json = encoder.json

        val serializer = NoDiscriminatorTelemetryAttributesSerializer

        val prioritizedFields = getPrioritizedFields(value)
        // Both branches yield JSON text, but only the prioritized branch is held to `charLimit`.
        val jsonElement = if (prioritizedFields != null) {
            formJsonText(json, prioritizedFields)
        } else {
            json.encodeToString(serializer, value)
        }

        // Convert to JsonElement for proper embedding
        val jsonElementStruct = json.decodeFromString(JsonElement.serializer(), jsonElement)

        // Writing the parsed element embeds the attributes as a nested value instead of as a
        // quoted string.
        encoder.encodeJsonElement(jsonElementStruct)
    }
}
