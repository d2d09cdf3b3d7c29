/*
 * Builds the ad initiated telemetry payload with the same section-by-section mapping as the
 * heartbeat payload, but targets the separate generated AdInitiatedV1 schema types. Every section
 * class is distinct per event, so each mapper is repeated here instead of shared. A change to one
 * event's field mapping has to be made in the other file too if the two events should stay alike.
 * Nothing is stored between calls.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.VastAdData
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1AdBreakType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1AdType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Adobe
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Creative
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1FourAid
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated.AdInitiatedV1Server

/**
 * T must implement linear-ad, playhead and playback attributes. The break, creative and server
 * mappers also accept T, which compiles only because at least one of those bound interfaces
 * extends AdBreakAttributes and AdAttributes.
 */
fun <T> T.toAdInitiatedPayload(): AdInitiatedV1Payload where T : LinearAdAttributes, T : PlayheadAttributes, T : PlaybackAttributes = AdInitiatedV1Payload(
    ad = toAdInitiatedAd(),
    adBreak = toAdInitiatedAdBreak(),
    content = toAdInitiatedContent(),
    creative = toAdInitiatedCreative(),
    playback = toAdInitiatedPlayback(),
    playhead = toAdInitiatedPlayhead(),
    server = toAdInitiatedServer(),
)

/**
 * The ad index is the ad's position within its break, copied as is; the id comes from
 * getIdOrDefault.
 */
private fun LinearAdAttributes.toAdInitiatedAd() = AdInitiatedV1Ad(
    adType = linearAdType.toAdInitiatedAdType(),
    duration = adDuration.seconds,
    id = ad.getIdOrDefault(),
    index = adIndexInBreak,
)

private fun AdBreakAttributes.toAdInitiatedAdBreak() = AdInitiatedV1AdBreak(
    adBreakType = adBreakType.toAdInitiatedAdBreakType(),
    adCount = adCount,
    duration = adBreakDuration.seconds,
    breakId = breakId,
    id = id,
    typeIndex = typeIndex,
)

/**
 * The adobe and fourAid sections stay null when the ad lacks those extensions. The trailing
 * positional null fills the remaining constructor parameter.
 */
private fun AdAttributes.toAdInitiatedCreative() = AdInitiatedV1Creative(
    adId = ad.creative.getAdIdOrDefault(),
    id = ad.creative.getIdOrDefault(),
    adobe = ad.adobeExtension?.toAdInitiatedAdobe(),
    apiFramework = ad.creative?.apiFramework,
    fourAid = ad.fourAidExtension?.toAdInitiatedFourAid(),
    sequence = ad.creative?.sequence,
    null,
)

/**
 * This is the same one-to-one mapping as the heartbeat ad type, for example KIDS_BUMPER to
 * KIDS_BUMPER, but into the initiated enum. With no else branch, a new constant must be mapped
 * before this compiles.
 */
fun LinearAdAttributes.LinearAdType.toAdInitiatedAdType(): AdInitiatedV1AdType = when (this) {
    LinearAdAttributes.LinearAdType.AD -> AdInitiatedV1AdType.AD
    LinearAdAttributes.LinearAdType.SPONSOR -> AdInitiatedV1AdType.SPONSOR
    LinearAdAttributes.LinearAdType.FILLER -> AdInitiatedV1AdType.FILLER
    LinearAdAttributes.LinearAdType.KIDS_BUMPER -> AdInitiatedV1AdType.KIDS_BUMPER
}

/**
 * PREROLL, MIDROLL and POSTROLL shorten to PRE, MID and POST.
 */
fun AdBreakAttributes.AdBreakType.toAdInitiatedAdBreakType(): AdInitiatedV1AdBreakType = when (this) {
    AdBreakAttributes.AdBreakType.PREROLL -> AdInitiatedV1AdBreakType.PRE
    AdBreakAttributes.AdBreakType.MIDROLL -> AdInitiatedV1AdBreakType.MID
    AdBreakAttributes.AdBreakType.POSTROLL -> AdInitiatedV1AdBreakType.POST
}

private fun VastAdData.FourAidExtension.toAdInitiatedFourAid() = AdInitiatedV1FourAid(
    copyCode = copyCode,
)

private fun VastAdData.AdobeExtension.toAdInitiatedAdobe() = AdInitiatedV1Adobe(
    advertiserId = advertiserId,
    campaignId = campaignId,
    creativeName = creativeName,
    lineItemId = lineItemId,
    placementId = placementId,
)

private fun PlaybackAttributes.toAdInitiatedContent() = AdInitiatedV1Content(
    editId = contentId,
)

private fun PlaybackAttributes.toAdInitiatedPlayback() = AdInitiatedV1Playback(
    playbackId = playbackId,
)

/**
 * Four positions are converted with seconds: the break and ad start from the linear-ad attributes,
 * and the content and stream positions from the playhead attributes.
 */
private fun <T> T.toAdInitiatedPlayhead() where T : LinearAdAttributes, T : PlayheadAttributes = AdInitiatedV1Playhead(
    streamBreakStartPosition = adBreakStartPosition.seconds,
    streamAdStartPosition = adStartPosition.seconds,
    contentPosition = contentPosition.seconds,
    streamPosition = streamPosition.seconds,
)

/**
 * The ad source and system pass through unchanged.
 */
private fun AdAttributes.toAdInitiatedServer() = AdInitiatedV1Server(
    source = ad.adSource,
    system = ad.adSystem,
)
