/*
 * Builds `AdAdBreakV1` schema objects from SDK ad-break telemetry attributes. `toAdAdBreakPayload`
 * takes a single event that implements break, playhead and playback attributes and fills the
 * payload's four sections from it. The action is not read from the event; the caller supplies it.
 * Durations and positions pass through the `seconds` extension before they reach the schema.
 */
@file:JvmName("AdAdBreakKt")

package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1AdBreakType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Playhead

/**
 * The caller picks the action. The break type goes through the enum mapping below, and the break
 * duration is converted with `seconds`.
 */
internal fun AdBreakAttributes.toAdAdBreakDetails(action: AdAdBreakV1Action) = AdAdBreakV1Details(
    action = action,
    adBreakType = adBreakType.toAdAdBreakAdBreakType(),
    adCount = adCount,
    breakId = breakId,
    duration = adBreakDuration.seconds,
    id = id,
    typeIndex = typeIndex
)

/**
 * The schema's `editId` is filled from the SDK's `contentId`.
 */
internal fun PlaybackAttributes.toAdAdBreakContent() =
    AdAdBreakV1Content(editId = contentId)

internal fun PlaybackAttributes.toAdAdBreakPlayback() =
    AdAdBreakV1Playback(
        playbackId = playbackId
    )

/**
 * Both bounds are needed because the playhead mixes the content and stream positions with the
 * break's start position. All three values are converted with `seconds`.
 */
internal fun <T> T.toAdAdBreakPlayhead() where T : PlayheadAttributes, T : AdBreakAttributes =
    AdAdBreakV1Playhead(
        contentPosition = contentPosition.seconds,
        streamBreakStartPosition = adBreakStartPosition.seconds,
        streamPosition = streamPosition.seconds
    )

/**
 * Because this `when` is used as an expression over the enum with no else branch, a new SDK break
 * type stops compilation until it is mapped. For example, MIDROLL becomes MID.
 */
internal fun AdBreakAttributes.AdBreakType.toAdAdBreakAdBreakType() = when (this) {
    AdBreakAttributes.AdBreakType.PREROLL -> AdAdBreakV1AdBreakType.PRE
    AdBreakAttributes.AdBreakType.MIDROLL -> AdAdBreakV1AdBreakType.MID
    AdBreakAttributes.AdBreakType.POSTROLL -> AdAdBreakV1AdBreakType.POST
}

/**
 * One event object must satisfy all three attribute interfaces, since each section builder reads a
 * different one of them.
 */
internal fun <T> T.toAdAdBreakPayload(action: AdAdBreakV1Action): AdAdBreakV1Payload
        where T : AdBreakAttributes, T : PlayheadAttributes, T : PlaybackAttributes {
    return AdAdBreakV1Payload(
        adBreak = toAdAdBreakDetails(action = action),
        content = toAdAdBreakContent(),
        playback = toAdAdBreakPlayback(),
        playhead = toAdAdBreakPlayhead()
    )
}
