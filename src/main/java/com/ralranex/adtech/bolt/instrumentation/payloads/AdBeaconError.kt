/*
 * Turns the telemetry attributes of a failed ad beacon HTTP request into the generated
 * AdBeaconErrorV2Payload schema. Two public builders assemble the payload: one for VAST ad
 * beacons, whose receiver also carries ad, beacon, HTTP error, playhead and playback attributes,
 * and one for playback beacons, which need only the HTTP error, playhead and playback attributes.
 * Each builder fills every section by calling one small private mapper that reads fields straight
 * off the same receiver. The enum mappers translate tracking events and HTTP failure kinds into
 * schema enum values. No state is kept between calls.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.HttpErrorResultAttributes
import com.veltavo.adtech.sdk.telemetry.HttpRequestAttributes
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2BeaconType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Classification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Creative
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon.AdBeaconErrorV2Playhead

private fun AdAttributes.toAdBeaconErrorAd(): AdBeaconErrorV2Ad =
    AdBeaconErrorV2Ad(id = ad.getIdOrDefault())

/**
 * The first five events map one to one. Click tracking and the promo skip, pause and resume events
 * all become CLICKTRACKING, so the payload cannot tell those four apart. Because this when covers
 * the enum exhaustively, a new VastTrackingEvent constant will not compile until it is mapped
 * here.
 */
fun VastAdBeaconAttributes.VastTrackingEvent.toAdBeaconErrorBeaconType(): AdBeaconErrorV2BeaconType = when (this) {
    VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION -> AdBeaconErrorV2BeaconType.IMPRESSION
    VastAdBeaconAttributes.VastTrackingEvent.FIRST_QUARTILE -> AdBeaconErrorV2BeaconType.FIRSTQUARTILE
    VastAdBeaconAttributes.VastTrackingEvent.MIDPOINT -> AdBeaconErrorV2BeaconType.MIDPOINT
    VastAdBeaconAttributes.VastTrackingEvent.THIRD_QUARTILE -> AdBeaconErrorV2BeaconType.THIRDQUARTILE
    VastAdBeaconAttributes.VastTrackingEvent.COMPLETE -> AdBeaconErrorV2BeaconType.COMPLETE
    VastAdBeaconAttributes.VastTrackingEvent.CLICK_TRACKING,
    VastAdBeaconAttributes.VastTrackingEvent.PROMO_SKIP,
    VastAdBeaconAttributes.VastTrackingEvent.PROMO_PAUSE,
    VastAdBeaconAttributes.VastTrackingEvent.PROMO_RESUME -> AdBeaconErrorV2BeaconType.CLICKTRACKING
}

/**
 * Ad-break COMPLETE uses the same COMPLETE value as the VAST event, so the beacon type alone does
 * not show which level fired it.
 */
fun AdBreakBeaconAttributes.AdBreakTrackingEvent.toAdBeaconErrorBeaconType(): AdBeaconErrorV2BeaconType = when (this) {
    AdBreakBeaconAttributes.AdBreakTrackingEvent.SLOT_IMPRESSION -> AdBeaconErrorV2BeaconType.SLOTIMPRESSION
    AdBreakBeaconAttributes.AdBreakTrackingEvent.COMPLETE -> AdBeaconErrorV2BeaconType.COMPLETE
}

private fun AdBreakAttributes.toAdBeaconErrorV2AdBreak(): AdBeaconErrorV2AdBreak =
    AdBeaconErrorV2AdBreak(id = this.id)

/**
 * The when is exhaustive over the Failure subtypes. Every NetworkError is reported as TIMEOUT,
 * whatever its cause.
 */
fun HttpResultAttributes.HttpResult.Failure.toAdBeaconErrorClassification(): AdBeaconErrorV2Classification =
    when (this) {
        is HttpResultAttributes.HttpResult.NetworkError -> AdBeaconErrorV2Classification.TIMEOUT
        is HttpResultAttributes.HttpResult.ClientError -> AdBeaconErrorV2Classification.REQUEST_ERROR
        is HttpResultAttributes.HttpResult.ServerError -> AdBeaconErrorV2Classification.SERVER_ERROR
    }

/**
 * The playback's contentId is sent in the schema's editId field.
 */
private fun PlaybackAttributes.toAdBeaconErrorContent(): AdBeaconErrorV2Content =
    AdBeaconErrorV2Content(editId = this.contentId)

private fun AdAttributes.toAdBeaconErrorCreative(): AdBeaconErrorV2Creative =
    AdBeaconErrorV2Creative(adId = this.ad.creative.getAdIdOrDefault())

private fun VastAdBeaconAttributes.toAdBeaconErrorDetails(): AdBeaconErrorV2Details =
    AdBeaconErrorV2Details(
        beaconType = vastTrackingEvent.toAdBeaconErrorBeaconType(),
        destinationUrl = url,
        index = beaconIndex,
        typeCount = typeCount,
    )

/**
 * A playback beacon is sent as a single VIDEOVIEW request, so it is always recorded as index 0 of
 * a typeCount of 1.
 */
private fun HttpRequestAttributes.toAdBeaconErrorDetailsForPlaybackBeacon(): AdBeaconErrorV2Details =
    AdBeaconErrorV2Details(
        beaconType = AdBeaconErrorV2BeaconType.VIDEOVIEW,
        destinationUrl = url,
        index = 0,
        typeCount = 1,
    )

/**
 * The stack trace is formatted only when present and becomes an empty string otherwise. A message
 * is set only for network errors and is cut to 125 characters, so a 300-character throwable
 * message keeps its first 125. Client and server errors get a null message.
 */
private fun HttpErrorResultAttributes.toAdBeaconErrorError(): AdBeaconErrorV2Error =
    AdBeaconErrorV2Error(
        classification = result.toAdBeaconErrorClassification(),
        stackTrace = stackTrace?.let(::formatStackTraceForISdk) ?: "",
        message = (result as? HttpResultAttributes.HttpResult.NetworkError)?.throwable?.message?.take(125),
    )

/**
 * The receiver must implement all five attribute interfaces at once. adBreak is filled only when
 * the runtime object also implements AdBreakAttributes, and is null otherwise.
 */
fun <T> T.toAdBeaconErrorPayload(): AdBeaconErrorV2Payload where T : VastAdBeaconAttributes, T : HttpErrorResultAttributes, T : AdAttributes, T : PlayheadAttributes, T : PlaybackAttributes = AdBeaconErrorV2Payload(
    err = this.toAdBeaconErrorError(),
    beacon = this.toAdBeaconErrorDetails(),
    content = this.toAdBeaconErrorContent(),
    playback = this.toAdBeaconErrorPlayback(),
    playhead = this.toAdBeaconErrorPlayhead(),
    ad = this.toAdBeaconErrorAd(),
    adBreak = if (this is AdBreakAttributes) this.toAdBeaconErrorV2AdBreak() else null,
    creative = this.toAdBeaconErrorCreative(),
)

/**
 * ad, adBreak and creative are not passed, so they take the payload constructor's defaults.
 */
fun <T> T.toAdBeaconErrorPayloadForPlaybackBeacon(): AdBeaconErrorV2Payload where T : HttpErrorResultAttributes, T : PlayheadAttributes, T : PlaybackAttributes = AdBeaconErrorV2Payload(
    err = this.toAdBeaconErrorError(),
    beacon = this.toAdBeaconErrorDetailsForPlaybackBeacon(),
    content = this.toAdBeaconErrorContent(),
    playback = this.toAdBeaconErrorPlayback(),
    playhead = this.toAdBeaconErrorPlayhead(),
)

private fun PlaybackAttributes.toAdBeaconErrorPlayback(): AdBeaconErrorV2Playback =
    AdBeaconErrorV2Playback(playbackId = this.playbackId)

/**
 * Both positions are converted through the seconds extension from the common package.
 */
private fun PlayheadAttributes.toAdBeaconErrorPlayhead(): AdBeaconErrorV2Playhead =
    AdBeaconErrorV2Playhead(
        contentPosition = this.contentPosition.seconds,
        streamPosition = this.streamPosition.seconds,
    )
