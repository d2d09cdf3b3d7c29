/*
 * Builds the ad state-change telemetry payload from one object that carries linear-ad, playhead
 * and playback attributes. The public generic toAdStateChangePayload calls one private mapper per
 * payload section on that same receiver and adds the caller's action as the state-change details.
 * It also calls mappers declared on AdAttributes and AdBreakAttributes, so for this to compile the
 * bound types must reach those interfaces by inheritance.
 */
package com.ralranex.adtech.bolt.instrumentation.payloads

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.VastAdData
import com.ralranex.adtech.common.seconds
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Action
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Ad
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1AdBreak
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1AdBreakType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1AdType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Adobe
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Creative
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Details
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1FourAid
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Playhead
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Server

/**
 * adDuration goes through the seconds extension, so the schema gets a second-based value rather
 * than the raw duration. The id comes from getIdOrDefault on the ad, and index is the ad's
 * position in its break, copied as given.
 */
private fun LinearAdAttributes.toAdStateChangeAd(): AdStateChangeV1Ad =
    AdStateChangeV1Ad(
        adType = linearAdType.toAdStateChangeAdType(),
        duration = adDuration.seconds,
        id = ad.getIdOrDefault(),
        index = adIndexInBreak,
    )

/**
 * Only the break type and the duration are transformed; the count and the identity fields are
 * copied as they are.
 */
private fun AdBreakAttributes.toAdStateChangeAdBreak(): AdStateChangeV1AdBreak =
    AdStateChangeV1AdBreak(
        adBreakType = adBreakType.toAdStateChangeAdBreakType(),
        adCount = adCount,
        breakId = breakId,
        duration = adBreakDuration.seconds,
        id = id,
        typeIndex = typeIndex,
    )

/**
 * The when has no else branch, so adding a constant to AdBreakType stops compilation until it is
 * mapped here. For example, MIDROLL yields MID.
 */
fun AdBreakAttributes.AdBreakType.toAdStateChangeAdBreakType(): AdStateChangeV1AdBreakType =
    when (this) {
        AdBreakAttributes.AdBreakType.PREROLL -> AdStateChangeV1AdBreakType.PRE
        AdBreakAttributes.AdBreakType.MIDROLL -> AdStateChangeV1AdBreakType.MID
        AdBreakAttributes.AdBreakType.POSTROLL -> AdStateChangeV1AdBreakType.POST
    }
/**
 * Each linear ad kind maps to the schema constant of the same name, for example KIDS_BUMPER to
 * KIDS_BUMPER. A new constant is a compile error here, as with the break type.
 */
fun LinearAdAttributes.LinearAdType.toAdStateChangeAdType(): AdStateChangeV1AdType =
    when (this) {
        LinearAdAttributes.LinearAdType.AD -> AdStateChangeV1AdType.AD
        LinearAdAttributes.LinearAdType.FILLER -> AdStateChangeV1AdType.FILLER
        LinearAdAttributes.LinearAdType.KIDS_BUMPER -> AdStateChangeV1AdType.KIDS_BUMPER
        LinearAdAttributes.LinearAdType.SPONSOR -> AdStateChangeV1AdType.SPONSOR
    }

private fun VastAdData.AdobeExtension.toAdStateChangeAdobe(): AdStateChangeV1Adobe =
    AdStateChangeV1Adobe(
        advertiserId = advertiserId,
        campaignId = campaignId,
        creativeName = creativeName,
        lineItemId = lineItemId,
        placementId = placementId,
    )

private fun PlaybackAttributes.toAdStateChangeContent(): AdStateChangeV1Content =
    AdStateChangeV1Content(
        editId = this.contentId,
    )

/**
 * The safe calls make adobe and fourAid null when the ad lacks that extension, and apiFramework
 * and sequence null when there is no creative. adId and id go through the OrDefault helpers
 * instead.
 */
private fun AdAttributes.toAdStateChangeCreative(): AdStateChangeV1Creative =
    AdStateChangeV1Creative(
        adId = ad.creative.getAdIdOrDefault(),
        id = ad.creative.getIdOrDefault(),
        adobe = ad.adobeExtension?.toAdStateChangeAdobe(),
        apiFramework = ad.creative?.apiFramework,
        fourAid = ad.fourAidExtension?.toAdStateChangeFourAid(),
        sequence = ad.creative?.sequence,
        null,
    )

private fun VastAdData.FourAidExtension.toAdStateChangeFourAid(): AdStateChangeV1FourAid =
    AdStateChangeV1FourAid(
        copyCode = copyCode,
    )

/**
 * Every section except stateChange comes from the receiver alone, so two calls on an unchanged
 * receiver differ only in the action.
 */
fun <T> T.toAdStateChangePayload(action: AdStateChangeV1Action): AdStateChangeV1Payload
where T : LinearAdAttributes, T : PlayheadAttributes, T : PlaybackAttributes =
    AdStateChangeV1Payload(
        ad = toAdStateChangeAd(),
        adBreak = toAdStateChangeAdBreak(),
        content = toAdStateChangeContent(),
        creative = toAdStateChangeCreative(),
        playback = toAdStateChangePlayback(),
        playhead = toAdStateChangePlayhead(),
        server = toAdStateChangeServer(),
        stateChange = AdStateChangeV1Details(
            action = action
        ),
    )

private fun PlaybackAttributes.toAdStateChangePlayback(): AdStateChangeV1Playback =
    AdStateChangeV1Playback(
        playbackId = playbackId,
    )

/**
 * The bound adds LinearAdAttributes so that the break and ad start positions are reported next to
 * the stream and content positions. All four go through seconds, so they share one unit.
 */
private fun <T> T.toAdStateChangePlayhead(): AdStateChangeV1Playhead
where T : LinearAdAttributes, T : PlayheadAttributes =
    AdStateChangeV1Playhead(
        streamPosition = streamPosition.seconds,
        contentPosition = contentPosition.seconds,
        streamBreakStartPosition = adBreakStartPosition.seconds,
        streamAdStartPosition = adStartPosition.seconds,
    )

/**
 * source and system are the ad's adSource and adSystem, unchanged.
 */
private fun AdAttributes.toAdStateChangeServer(): AdStateChangeV1Server =
    AdStateChangeV1Server(
        source = ad.adSource,
        system = ad.adSystem,
    )
