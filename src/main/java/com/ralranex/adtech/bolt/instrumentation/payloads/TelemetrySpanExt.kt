/*
 * Converts a finished telemetry span into an ad forensics payload, or null when the span should
 * not be reported. toForensicsPayload maps the span's name and subdomain through the two mappers,
 * builds one flow from the span's own times and attributes, then appends flows for each event
 * through getValidFlowItems and filters them by forensic level. Every flow's message is its
 * attributes serialized with the priority serializer, and its stream position comes from playhead
 * attributes or a sentinel. Timeline update events are split into several flows so that each
 * message holds a bounded number of ad breaks.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.core.telemetry.TimelineUpdateReceivedEvent
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig.Features.AdtechInstrumentation
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.TelemetryLogRecord
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.serialization.TelemetryAttributesPrioritySerializer
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Flows
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Name
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics.AdForensicsV1Subdomain
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import timber.log.Timber
import java.time.Instant

/**
 * Sentinel stream position used when the attributes carry no playhead position.
 */
internal const val DEFAULT_STREAM_POSITION = -999.0
/**
 * Ad breaks per timeline update flow for non-dynamic manifests; 20 breaks are chunked 7, 7 and 6,
 * giving three flows.
 */
internal const val TIMELINE_UPDATE_VOD_BREAKS_LIMIT = 7
/**
 * For dynamic manifests only the first break is kept and any later ones are dropped.
 */
internal const val TIMELINE_UPDATE_LIVE_BREAKS_LIMIT = 1

private fun getAdBreakChunks(
    streamingManifestType: PlaybackAttributes.StreamingManifestType,
    timelineEventAttributes: TimelineUpdateReceivedEvent.Attributes,
): List<List<TimelineUpdateReceivedEvent.Attributes.AdBreakData>> {
    // With no breaks, DYNAMIC still yields one empty chunk and so one flow, while chunked yields
    // no chunks and so no flows.
    return when (streamingManifestType) {
        PlaybackAttributes.StreamingManifestType.DYNAMIC -> listOf(timelineEventAttributes.breaks.take(TIMELINE_UPDATE_LIVE_BREAKS_LIMIT))
        else -> timelineEventAttributes.breaks.chunked(TIMELINE_UPDATE_VOD_BREAKS_LIMIT)
    }
}

/**
 * Gives an empty string when attributes or json is null, or when serialization fails.
 */
private fun formMessage(attributes: TelemetryAttributes?, json: Json?): String =
    attributes?.let {
        val message = try {
            json?.encodeToString(TelemetryAttributesPrioritySerializer(), it)
        } catch (e: SerializationException) {
            Timber.e("Could not serialize span attributes: ${e.message}")
            // Returns from formMessage itself, because let is inline, so a serialization failure
            // still produces a flow with an empty message.
            return ""
        }

        message ?: ""
    } ?: ""

/**
 * Only PlayheadAttributes carry a position; any other attributes, or null, give -999.0.
 */
private fun getStreamPosition(attributes: TelemetryAttributes?): Double =
    attributes?.streamPosition?.seconds ?: DEFAULT_STREAM_POSITION

val TelemetryAttributes.streamPosition: Position?
    get() = when (this) {
        is PlayheadAttributes -> streamPosition
        else                  -> null
    }

private fun getFlowItem(
    name: AdForensicsV1Name,
    subdomain: AdForensicsV1Subdomain,
    start: Instant,
    end: Instant,
    attributes: TelemetryAttributes?,
    json: Json?,
): AdForensicsV1Flows =
    AdForensicsV1Flows(
        startedAt = start.toEpochMilli(),
        endedAt = end.toEpochMilli(),
        message = formMessage(attributes, json),
        streamPosition = getStreamPosition(attributes),
        name = name,
        subdomain = subdomain,
    )

/**
 * Returns null when the span name or subdomain has no forensics mapping, or when level filtering
 * leaves no flows.
 */
fun TelemetrySpan.toForensicsPayload(
    json: Json?,
    forensicsLevel: AdtechInstrumentation.ForensicLevel,
): AdForensicsV1Payload? {
    // The name mapper is also handed to each event, so event names go through the same table as
    // span names.
    val nameMapper = TelemetrySpanNameMapper()
    val subdomainMapper = TelemetrySpanSubdomainMapper()

    val name = nameMapper.map(spanName)
    val subdomain = subdomainMapper.map(this.subdomain)

    if (name != null && subdomain != null) {
        // Requires the span's attributes to be PlaybackAttributes; any other type throws
        // ClassCastException here.
        val attributes = this.attributes as PlaybackAttributes

        val primaryFlowItem = getFlowItem(name, subdomain, startTime, endTime, attributes, json)
        val flowList = buildList {
            add(primaryFlowItem)
            events.forEach { event ->
                val validatedFlowItems =
                    event.getValidFlowItems(nameMapper, subdomain, attributes.streamingManifestType, json)
                addAll(validatedFlowItems)
            }
        }

        val filteredFlowItems = buildList {
            flowList.forEach { item ->
                // The basic level only keeps the session setup flows
                if (forensicsLevel == AdtechInstrumentation.ForensicLevel.BASIC) {
                    when (item.name) {
                        AdForensicsV1Name.ADSDK_INITIALIZATION,
                        AdForensicsV1Name.SESSION_METADATA,
                        AdForensicsV1Name.CONTENT_METADATA,
                        AdForensicsV1Name.PLAYBACK_INFO_REQUEST_ADVERTISING_INFO,
                             -> add(item)
                        else -> Unit
                    }
                } else {
                    add(item)
                }
            }
        }
        // For example, at BASIC level a span mapped to TIMELINE_UPDATE whose events map only to
        // non-setup names gives null.
        if (filteredFlowItems.isEmpty()) return null

        // The content id is reported as the schema's editId.
        val content = AdForensicsV1Content(editId = attributes.contentId)
        val playback = AdForensicsV1Playback(playbackId = attributes.playbackId)

        return AdForensicsV1Payload(
            playback = playback,
            content = content,
            flows = filteredFlowItems.toTypedArray(),
        )
    }

    return null
}

/**
 * Turns one span event into zero or more flows, each with the event timestamp as both start and
 * end. An event whose name has no mapping, including any log record that is not a TelemetryEvent,
 * yields an empty list.
 */
internal fun TelemetrySpan.Event.getValidFlowItems(
    forensicsNameMapper: TelemetrySpanNameMapper,
    forensicsSubdomain: AdForensicsV1Subdomain,
    streamingManifestType: PlaybackAttributes.StreamingManifestType,
    json: Json?,
): List<AdForensicsV1Flows> {
    val logRecord = this.logRecord
    val name = forensicsNameMapper.map(logRecord.eventName) ?: return emptyList()
    return when (logRecord) {
        is TimelineUpdateReceivedEvent -> {
            val timelineEventAttributes = logRecord.attributes
            // Each chunk becomes its own flow whose message serializes a copy of the attributes
            // holding only that chunk's breaks.
            getAdBreakChunks(streamingManifestType, timelineEventAttributes).map {
                getFlowItem(
                    name = name,
                    subdomain = forensicsSubdomain,
                    start = this.timestamp,
                    end = this.timestamp,
                    attributes = timelineEventAttributes.copy(breaks = it),
                    json = json,
                )
            }
                .filterNotNull()
        }

        else -> listOf(
            getFlowItem(
                name = name,
                subdomain = forensicsSubdomain,
                start = this.timestamp,
                end = this.timestamp,
                attributes = logRecord.attributes,
                json = json,
            ),
        )
    }
}

/**
 * Only TelemetryEvent records have a name; other log records give null and so map to no flow.
 */
val TelemetryLogRecord.eventName: String?
    get() = when (this) {
        is TelemetryEvent -> name
        else              -> null
    }
