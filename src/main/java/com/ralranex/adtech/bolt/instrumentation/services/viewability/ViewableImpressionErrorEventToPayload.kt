/*
 * Builds an ad beacon error payload for a failed viewable impression beacon directly from the
 * event's attributes. The top-level function fills the content, playback, playhead, ad and ad
 * break sections itself. It hands the beacon details and error sections to two private helpers.
 * All three functions read the same attributes and keep no state of their own.
 */
package com.ralranex.adtech.bolt.instrumentation.services.viewability

import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewableImpressionErrorEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdBeaconErrorClassification
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.toSeconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2BeaconType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Playhead

internal fun ViewableImpressionErrorEvent.toPayload(): AdBeaconErrorV2Payload {
    // Content and stream positions are converted with toSeconds before they are stored, so the
    // playhead holds seconds rather than the raw position values.
    return AdBeaconErrorV2Payload(
        beacon = createAdBeaconDetails(),
        content = AdBeaconErrorV2Content(attributes.contentId),
        err = createAdBeaconError(),
        playback = AdBeaconErrorV2Playback(attributes.playbackId),
        playhead = AdBeaconErrorV2Playhead(
            contentPosition = attributes.contentPosition.toSeconds(),
            streamPosition = attributes.streamPosition.toSeconds(),
        ),
        ad = AdBeaconErrorV2Ad(attributes.adId),
        adBreak = AdBeaconErrorV2AdBreak(attributes.adBreakId),
    )
}

/**
 * The beacon type is always VIEWABLEIMPRESSION here; the destination URL, beacon index and type
 * count are copied from the attributes unchanged.
 */
private fun ViewableImpressionErrorEvent.createAdBeaconDetails() =
    AdBeaconErrorV2Details(
        beaconType = AdBeaconErrorV2BeaconType.VIEWABLEIMPRESSION,
        destinationUrl = attributes.url,
        index = attributes.beaconIndex,
        typeCount = attributes.typeCount,
    )

/**
 * The classification is derived from the HTTP result in the attributes, a missing stack trace is
 * stored as an empty string, and the message comes from the event itself rather than from its
 * attributes.
 */
private fun ViewableImpressionErrorEvent.createAdBeaconError() =
    AdBeaconErrorV2Error(
        classification = attributes.result.toAdBeaconErrorClassification(),
        stackTrace = attributes.stackTrace ?: "",
        message = this.message,
    )
