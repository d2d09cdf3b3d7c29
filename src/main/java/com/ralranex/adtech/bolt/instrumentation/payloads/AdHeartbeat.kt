/*
 * Builds the ad heartbeat telemetry payload from one object that carries linear-ad, ad-break,
 * playhead and playback attributes. The public entry point hands that object to one private mapper
 * per schema section, and each mapper reads only the attribute interface it needs. The results are
 * assembled into an AdHeartbeatV1Payload. Two public enum mappers translate the telemetry ad type
 * and break type into the generated schema enums. No state is kept between calls, so the mappers
 * can run in any order.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.VastAdData
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1AdBreakType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1AdType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Adobe
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Creative
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1FourAid
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat.AdHeartbeatV1Server

/**
 * Converts the given [LinearAdAttributes],  [PlayheadAttributes] and [PlaybackAttributes] to a [AdHeartbeatV1Payload]
 *
 * @return [AdHeartbeatV1Payload]
 */
fun <T> T.toAdHeartbeatPayload(): AdHeartbeatV1Payload where T : LinearAdAttributes, T : PlayheadAttributes, T : PlaybackAttributes = AdHeartbeatV1Payload(
    ad = toAdHeartbeatAd(),
    adBreak = toAdHeartbeatAdBreak(),
    content = toAdHeartbeatContent(),
    creative = toAdHeartbeatCreative(),
    playback = toAdHeartbeatPlayback(),
    playhead = toAdHeartbeatPlayhead(),
    server = toAdHeartbeatServer(),
)

/**
 * The ad id comes from getIdOrDefault on the ad rather than from a raw field. The duration is
 * converted with the shared seconds extension, as every position in this file is.
 */
private fun LinearAdAttributes.toAdHeartbeatAd() = AdHeartbeatV1Ad(
    adType = linearAdType.toAdHeartbeatAdType(),
    duration = adDuration.seconds,
    id = ad.getIdOrDefault(),
    index = adIndexInBreak,
)

/**
 * Break counters and identifiers are copied as they are; only the break type is translated and the
 * duration converted.
 */
private fun AdBreakAttributes.toAdHeartbeatAdBreak() = AdHeartbeatV1AdBreak(
    adBreakType = adBreakType.toAdHeartbeatAdBreakType(),
    adCount = adCount,
    duration = adBreakDuration.seconds,
    breakId = breakId,
    id = id,
    typeIndex = typeIndex,
)

/**
 * The adobe and fourAid sections are mapped only when the ad has those extensions and are null
 * otherwise. apiFramework and sequence come through safe calls on ad.creative, so they are null
 * when it is. The trailing positional null fills the remaining constructor parameter.
 */
private fun AdAttributes.toAdHeartbeatCreative() = AdHeartbeatV1Creative(
    adId = ad.creative.getAdIdOrDefault(),
    id = ad.creative.getIdOrDefault(),
    adobe = ad.adobeExtension?.toAdHeartbeatAdobe(),
    apiFramework = ad.creative?.apiFramework,
    fourAid = ad.fourAidExtension?.toAdHeartbeatFourAid(),
    sequence = ad.creative?.sequence,
    null,
)

/**
 * This when has no else branch, so adding a LinearAdType constant stops compilation here until it
 * gets a heartbeat mapping.
 */
fun LinearAdAttributes.LinearAdType.toAdHeartbeatAdType(): AdHeartbeatV1AdType = when (this) {
    LinearAdAttributes.LinearAdType.AD -> AdHeartbeatV1AdType.AD
    LinearAdAttributes.LinearAdType.SPONSOR -> AdHeartbeatV1AdType.SPONSOR
    LinearAdAttributes.LinearAdType.FILLER -> AdHeartbeatV1AdType.FILLER
    LinearAdAttributes.LinearAdType.KIDS_BUMPER -> AdHeartbeatV1AdType.KIDS_BUMPER
}

/**
 * Renames the roll positions to the schema's short names; for example, MIDROLL becomes MID. A new
 * break type will not compile until it is mapped here.
 */
fun AdBreakAttributes.AdBreakType.toAdHeartbeatAdBreakType(): AdHeartbeatV1AdBreakType = when (this) {
    AdBreakAttributes.AdBreakType.PREROLL -> AdHeartbeatV1AdBreakType.PRE
    AdBreakAttributes.AdBreakType.MIDROLL -> AdHeartbeatV1AdBreakType.MID
    AdBreakAttributes.AdBreakType.POSTROLL -> AdHeartbeatV1AdBreakType.POST
}

private fun VastAdData.FourAidExtension.toAdHeartbeatFourAid() = AdHeartbeatV1FourAid(
    copyCode = copyCode,
)

private fun VastAdData.AdobeExtension.toAdHeartbeatAdobe() = AdHeartbeatV1Adobe(
    advertiserId = advertiserId,
    campaignId = campaignId,
    creativeName = creativeName,
    lineItemId = lineItemId,
    placementId = placementId,
)

/**
 * The content edit id is taken from the playback's contentId.
 */
private fun PlaybackAttributes.toAdHeartbeatContent() = AdHeartbeatV1Content(
    editId = contentId,
)

private fun PlaybackAttributes.toAdHeartbeatPlayback() = AdHeartbeatV1Playback(
    playbackId = playbackId,
)

/**
 * This mapper needs LinearAdAttributes for the ad and break start positions and PlayheadAttributes
 * for the content and stream positions, so it is generic over T rather than an extension on a
 * single interface.
 */
private fun <T> T.toAdHeartbeatPlayhead() where T : LinearAdAttributes, T : PlayheadAttributes = AdHeartbeatV1Playhead(
    streamBreakStartPosition = adBreakStartPosition.seconds,
    streamAdStartPosition = adStartPosition.seconds,
    contentPosition = contentPosition.seconds,
    streamPosition = streamPosition.seconds,
)

/**
 * The server section is filled from the ad's source and system values without any defaulting.
 */
private fun AdAttributes.toAdHeartbeatServer() = AdHeartbeatV1Server(
    source = ad.adSource,
    system = ad.adSystem,
)
