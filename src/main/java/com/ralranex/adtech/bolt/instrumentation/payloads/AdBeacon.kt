/*
 * Maps SDK telemetry for a fired VAST ad tracking beacon into the generated AdBeaconV1Payload
 * schema. Two public builders, one for linear and one for non-linear ads, each fill the same eight
 * sections from private helpers. The beacon details, content, creative, playback and server
 * helpers are shared; the ad break and playhead sections have separate non-linear helpers, and the
 * ad section picks its linear or non-linear overload from the receiver's type. Each helper only
 * reads the receiver and builds new schema objects, so there is no shared state and no required
 * call order.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.NonLinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1AdBreakType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1AdType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1BeaconType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Creative
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Server

/**
 * The receiver must implement all four interfaces at once; the break, creative and server helpers
 * take AdBreakAttributes and AdAttributes receivers, so the code only compiles because these
 * bounds provide those types too.
 */
fun <T> T.toLinearAdBeaconPayload(): AdBeaconV1Payload where T : VastAdBeaconAttributes,
                                                             T : LinearAdAttributes,
                                                             T : PlayheadAttributes,
                                                             T : PlaybackAttributes =
    AdBeaconV1Payload(
        ad = toAdBeaconAd(),
        adBreak = toAdBeaconAdBreak(),
        beacon = toAdBeaconDetails(),
        content = toAdBeaconContent(),
        creative = toAdBeaconCreative(),
        playback = toAdBeaconPlayback(),
        playhead = toAdBeaconPlayhead(),
        server = toAdBeaconServer(),
    )

/**
 * This differs from the linear builder only in the ad break and playhead sections, because the
 * non-linear attributes carry no break data; toAdBeaconAd resolves to the NonLinearAdAttributes
 * overload here.
 */
fun <T> T.toNonLinearAdBeaconPayload(): AdBeaconV1Payload where T : VastAdBeaconAttributes,
                                                                T : NonLinearAdAttributes,
                                                                T : PlayheadAttributes,
                                                                T : PlaybackAttributes =
    AdBeaconV1Payload(
        ad = toAdBeaconAd(),
        adBreak = toNonLinearAdBeaconAdBreak(),
        beacon = toAdBeaconDetails(),
        content = toAdBeaconContent(),
        creative = toAdBeaconCreative(),
        playback = toAdBeaconPlayback(),
        playhead = toNonLinearAdBeaconPlayhead(),
        server = toAdBeaconServer(),
    )

/**
 * Unlike the non-linear variant, duration is always present and index comes from the ad's position
 * in its break.
 */
private fun LinearAdAttributes.toAdBeaconAd() = AdBeaconV1Ad(
    adType = linearAdType.toAdBeaconAdType(),
    duration = adDuration.seconds,
    id = ad.getIdOrDefault(),
    index = adIndexInBreak,
)

/**
 * A missing duration becomes 0.0 and index is fixed at 0, which matches the one-ad break built by
 * toNonLinearAdBeaconAdBreak.
 */
private fun NonLinearAdAttributes.toAdBeaconAd() = AdBeaconV1Ad(
    adType = nonLinearAdType.toAdBeaconAdType(),
    duration = adDuration?.seconds ?: 0.0,
    id = ad.getIdOrDefault(),
    index = 0,
)

/**
 * This when has no else branch, so adding a LinearAdType constant stops compilation until the new
 * constant is mapped here.
 */
private fun LinearAdAttributes.LinearAdType.toAdBeaconAdType(): AdBeaconV1AdType = when (this) {
    LinearAdAttributes.LinearAdType.AD -> AdBeaconV1AdType.AD
    LinearAdAttributes.LinearAdType.FILLER -> AdBeaconV1AdType.FILLER
    LinearAdAttributes.LinearAdType.KIDS_BUMPER -> AdBeaconV1AdType.KIDS_BUMPER
    LinearAdAttributes.LinearAdType.SPONSOR -> AdBeaconV1AdType.SPONSOR
}

/**
 * Pause ads report the ordinary AD type here; the pause distinction shows only in the break type,
 * which maps to PAUSE.
 */
private fun NonLinearAdAttributes.NonLinearAdType.toAdBeaconAdType(): AdBeaconV1AdType = when (this) {
    NonLinearAdAttributes.NonLinearAdType.PAUSE_AD -> AdBeaconV1AdType.AD
}

private fun AdBreakAttributes.toAdBeaconAdBreak() = AdBeaconV1AdBreak(
    adBreakType = adBreakType.toAdBeaconAdBreakType(),
    adCount = adCount,
    duration = adBreakDuration.seconds,
    id = id,
    breakId = breakId,
    typeIndex = typeIndex,
)

/**
 * Builds a break around the single non-linear ad: adCount is always 1, duration mirrors the ad's
 * duration (0.0 when it is absent), and id, breakId and typeIndex are fixed values rather than
 * attribute reads. For example, a pause ad with duration d gives a one-ad PAUSE break whose
 * duration is d.seconds.
 */
private fun NonLinearAdAttributes.toNonLinearAdBeaconAdBreak() = AdBeaconV1AdBreak(
    adBreakType = nonLinearAdType.toAdBeaconAdBreakType(),
    adCount = 1,
    duration = adDuration?.seconds ?: 0.0,
    id = "",
    breakId = "",
    typeIndex = 0,
)

/**
 * This mapping has no PAUSE case; PAUSE breaks come only from the non-linear path.
 */
private fun AdBreakAttributes.AdBreakType.toAdBeaconAdBreakType(): AdBeaconV1AdBreakType = when (this) {
    AdBreakAttributes.AdBreakType.PREROLL -> AdBeaconV1AdBreakType.PRE
    AdBreakAttributes.AdBreakType.MIDROLL -> AdBeaconV1AdBreakType.MID
    AdBreakAttributes.AdBreakType.POSTROLL -> AdBeaconV1AdBreakType.POST
}

private fun NonLinearAdAttributes.NonLinearAdType.toAdBeaconAdBreakType(): AdBeaconV1AdBreakType = when (this) {
    NonLinearAdAttributes.NonLinearAdType.PAUSE_AD -> AdBeaconV1AdBreakType.PAUSE
}

/**
 * url, beaconIndex and typeCount pass through unchanged; only the tracking event is translated.
 */
private fun VastAdBeaconAttributes.toAdBeaconDetails() = AdBeaconV1Details(
    beaconType = vastTrackingEvent.toAdBeaconBeaconType(),
    destinationUrl = url,
    index = beaconIndex,
    typeCount = typeCount,
)

/**
 * Four SDK events collapse into CLICKTRACKING: CLICK_TRACKING and the three PROMO_ events, so
 * beaconType alone cannot tell them apart. Because there is no else branch, a new
 * VastTrackingEvent constant must be mapped here before the code compiles.
 */
private fun VastAdBeaconAttributes.VastTrackingEvent.toAdBeaconBeaconType(): AdBeaconV1BeaconType = when (this) {
    VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION -> AdBeaconV1BeaconType.IMPRESSION
    VastAdBeaconAttributes.VastTrackingEvent.FIRST_QUARTILE -> AdBeaconV1BeaconType.FIRSTQUARTILE
    VastAdBeaconAttributes.VastTrackingEvent.MIDPOINT -> AdBeaconV1BeaconType.MIDPOINT
    VastAdBeaconAttributes.VastTrackingEvent.THIRD_QUARTILE -> AdBeaconV1BeaconType.THIRDQUARTILE
    VastAdBeaconAttributes.VastTrackingEvent.COMPLETE -> AdBeaconV1BeaconType.COMPLETE
    VastAdBeaconAttributes.VastTrackingEvent.CLICK_TRACKING -> AdBeaconV1BeaconType.CLICKTRACKING
    VastAdBeaconAttributes.VastTrackingEvent.PROMO_SKIP -> AdBeaconV1BeaconType.CLICKTRACKING
    VastAdBeaconAttributes.VastTrackingEvent.PROMO_PAUSE -> AdBeaconV1BeaconType.CLICKTRACKING
    VastAdBeaconAttributes.VastTrackingEvent.PROMO_RESUME -> AdBeaconV1BeaconType.CLICKTRACKING
}

/**
 * The schema's editId is filled from the SDK's contentId.
 */
private fun PlaybackAttributes.toAdBeaconContent() = AdBeaconV1Content(editId = contentId)

private fun AdAttributes.toAdBeaconCreative() = AdBeaconV1Creative(
    adId = ad.creative.getAdIdOrDefault(),
    id = ad.creative.getIdOrDefault(),
)

private fun PlaybackAttributes.toAdBeaconPlayback() = AdBeaconV1Playback(playbackId = playbackId)

// Without an ad start position, both ad and ad break positions fall back to the stream position.
private fun <T> T.toNonLinearAdBeaconPlayhead() where T : NonLinearAdAttributes,
                                                      T : PlayheadAttributes = AdBeaconV1Playhead(
    contentPosition = contentPosition.seconds,
    streamAdStartPosition = (adStartPosition ?: streamPosition).seconds,
    streamBreakStartPosition = (adStartPosition?.seconds ?: streamPosition.seconds),
    streamPosition = streamPosition.seconds,
)

/**
 * Linear ads carry their own ad and break start positions, so unlike the non-linear playhead there
 * is no fallback to streamPosition.
 */
private fun <T> T.toAdBeaconPlayhead() where T : LinearAdAttributes,
                                             T : PlayheadAttributes = AdBeaconV1Playhead(
    streamPosition = streamPosition.seconds,
    contentPosition = contentPosition.seconds,
    streamAdStartPosition = adStartPosition.seconds,
    streamBreakStartPosition = adBreakStartPosition.seconds,
)

/**
 * Source and system are copied straight from the ad, without the default-returning getters used
 * for the creative ids.
 */
private fun AdAttributes.toAdBeaconServer() = AdBeaconV1Server(
    source = ad.adSource,
    system = ad.adSystem,
)
