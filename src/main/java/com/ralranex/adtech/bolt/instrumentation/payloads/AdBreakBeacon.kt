/*
 * Maps SDK telemetry for a break-level tracking beacon into the generated AdBreakBeaconV1Payload
 * schema. The single public builder fills five sections from private helpers, and each helper
 * reads one attribute interface of the receiver. The break-type mapping mirrors the one used for
 * ad beacons but targets the break-beacon schema types. There are no ad, creative or server
 * sections, and all helpers are pure, so no state is shared between calls.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1AdBreakType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1Beacon
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1BeaconType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1Playhead

/**
 * Unlike the ad beacon, the break always comes from real AdBreakAttributes; there is no non-linear
 * variant here.
 */
fun <T> T.toAdBreakBeaconPayload(): AdBreakBeaconV1Payload where T : AdBreakAttributes,
                                                                 T : AdBreakBeaconAttributes,
                                                                 T : PlayheadAttributes,
                                                                 T : PlaybackAttributes =
    AdBreakBeaconV1Payload(
        adBreak = toAdBreakBeaconAdBreak(),
        beacon = toAdBreakBeaconBeacon(),
        content = toAdBreakBeaconContent(),
        playback = toAdBreakBeaconPlayback(),
        playhead = toAdBreakBeaconPlayhead(),
    )

private fun AdBreakAttributes.toAdBreakBeaconAdBreak() = AdBreakBeaconV1AdBreak(
    adBreakType = adBreakType.toAdBreakBeaconAdBreakType(),
    adCount = adCount,
    duration = adBreakDuration.seconds,
    id = id,
    breakId = breakId,
    typeIndex = typeIndex,
)

/**
 * This when has no else branch, so a new AdBreakType constant fails to compile here and in the ad
 * beacon mapping until both are updated.
 */
private fun AdBreakAttributes.AdBreakType.toAdBreakBeaconAdBreakType(): AdBreakBeaconV1AdBreakType = when (this) {
    AdBreakAttributes.AdBreakType.PREROLL -> AdBreakBeaconV1AdBreakType.PRE
    AdBreakAttributes.AdBreakType.MIDROLL -> AdBreakBeaconV1AdBreakType.MID
    AdBreakAttributes.AdBreakType.POSTROLL -> AdBreakBeaconV1AdBreakType.POST
}

private fun AdBreakBeaconAttributes.toAdBreakBeaconBeacon() = AdBreakBeaconV1Beacon(
    beaconType = adBreakTrackingEvent.toAdBreakBeaconBeaconType(),
    destinationUrl = url,
    index = beaconIndex,
    typeCount = typeCount,
)

/**
 * The SDK's COMPLETE event becomes SLOTCOMPLETE, so break completion is labelled as a slot event
 * alongside SLOTIMPRESSION.
 */
private fun AdBreakBeaconAttributes.AdBreakTrackingEvent.toAdBreakBeaconBeaconType(): AdBreakBeaconV1BeaconType =
    when (this) {
        AdBreakBeaconAttributes.AdBreakTrackingEvent.SLOT_IMPRESSION -> AdBreakBeaconV1BeaconType.SLOTIMPRESSION
        AdBreakBeaconAttributes.AdBreakTrackingEvent.COMPLETE -> AdBreakBeaconV1BeaconType.SLOTCOMPLETE
    }

/**
 * editId is filled from contentId, as in the ad beacon payload.
 */
private fun PlaybackAttributes.toAdBreakBeaconContent() = AdBreakBeaconV1Content(editId = contentId)

private fun PlaybackAttributes.toAdBreakBeaconPlayback() = AdBreakBeaconV1Playback(
    playbackId = playbackId,
)

/**
 * There is no ad start position here, only the break start, because this payload carries no ad
 * section.
 */
private fun <T> T.toAdBreakBeaconPlayhead() where T : AdBreakAttributes,
                                                  T : PlayheadAttributes = AdBreakBeaconV1Playhead(
    contentPosition = contentPosition.seconds,
    streamBreakStartPosition = adBreakStartPosition.seconds,
    streamPosition = streamPosition.seconds,
)
