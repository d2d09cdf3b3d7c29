/*
 * Builds the Permutive module's output events from core playback, ad, ad-break and chapter events.
 * Each maker picks the duration and ad position that fit its event kind and passes them to
 * schemaOf, and timeOf takes the four timing figures from the event's time. Ad events also attach
 * an ad description built by adOf. The FromPlayback variants take the ad or chapter details from a
 * separate state object, while the playback event supplies the metadata and the time.
 */
package com.veltavo.adtech.permutive.mapper

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterState
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.permutive.models.PermutiveEvent
import com.veltavo.adtech.permutive.models.PlaybackInitiator
import com.veltavo.adtech.permutive.models.SerializableAdSchema
import com.veltavo.adtech.permutive.models.SerializablePermutiveSchema
import com.veltavo.adtech.permutive.models.SerializableTimeSchema
import com.veltavo.adtech.permutive.module.PermutiveModuleOutputEvent

/**
 * Plain playback events get no duration and no break or ad fields; the adapter later fills in the
 * duration with the stream's.
 */
internal fun makePlaybackEvent(name: PermutiveEvent, event: PlaybackEvent): PermutiveModuleOutputEvent.Event =
    PermutiveModuleOutputEvent.Event(name, schemaOf(event), timeOf(event))

/**
 * The AdEvent serves at once as metadata, time source and ad state.
 */
internal fun makeAdEvent(name: PermutiveEvent, event: AdEvent): PermutiveModuleOutputEvent.Event =
    adEventOf(name, event, event, event)

internal fun makeAdEventFromPlayback(name: PermutiveEvent, event: PlaybackEvent, state: AdState): PermutiveModuleOutputEvent.Event =
    adEventOf(name, event, event, state)

/**
 * Ad breaks fill in breakIndex, breakId and type but leave adIndexInBreak null; the duration is
 * the break's own.
 */
internal fun makeAdBreakEvent(name: PermutiveEvent, event: AdBreakEvent): PermutiveModuleOutputEvent.Event =
    PermutiveModuleOutputEvent.Event(
        name,
        schemaOf(event, event.duration, event.adBreakIndex, null, event.adBreak),
        timeOf(event)
    )

/**
 * Only the chapter's duration is set; the break and ad fields stay null.
 */
internal fun makeChapterEvent(name: PermutiveEvent, event: ChapterEvent): PermutiveModuleOutputEvent.Event =
    PermutiveModuleOutputEvent.Event(name, schemaOf(event, event.chapter.duration), timeOf(event))

internal fun makeChapterEventFromPlayback(name: PermutiveEvent, event: PlaybackEvent, state: ChapterState): PermutiveModuleOutputEvent.Event =
    PermutiveModuleOutputEvent.Event(name, schemaOf(event, state.chapter.duration), timeOf(event))

/**
 * Shared by both ad makers: the duration is the ad's, the position fields come from the state, and
 * the ad description is attached.
 */
private fun adEventOf(name: PermutiveEvent, metadata: StreamMetadata, time: StreamEvent, state: AdState) =
    PermutiveModuleOutputEvent.Event(
        name,
        schemaOf(metadata, state.ad.duration, state.adBreakIndex, state.adIndexInBreak, state.adBreak),
        timeOf(time),
        adOf(state.ad)
    )

/**
 * initiator is USER only for USER_INITIATED starts; every other start type maps to MODULE. Null
 * arguments stay null and are left out when the adapter encodes the schema.
 */
private fun schemaOf(
    metadata: StreamMetadata,
    duration: Playback.Duration? = null,
    breakIndex: Int? = null,
    adIndexInBreak: Int? = null,
    adBreak: AdBreak? = null
) = SerializablePermutiveSchema(
    initiator = (if (metadata.playbackStartedBy == PlaybackStartType.USER_INITIATED) PlaybackInitiator.USER else PlaybackInitiator.MODULE).value,
    playbackId = metadata.playbackId,
    videoId = metadata.videoId,
    streamType = metadata.streamType.type,
    playbackStartedBy = metadata.playbackStartedBy.by,
    streamProviderSessionId = metadata.streamProviderSessionId,
    duration = duration?.time?.toSeconds()?.toFloat(),
    breakIndex = breakIndex,
    adIndexInBreak = adIndexInBreak,
    breakId = adBreak?.breakId,
    type = adBreak?.type?.position
)

/**
 * All four figures are in seconds as Float; the two watched totals are unwrapped through .time
 * first.
 */
private fun timeOf(event: StreamEvent) = SerializableTimeSchema(
    contentPosition = event.time.contentPosition.toSeconds().toFloat(),
    streamPosition = event.time.streamPosition.toSeconds().toFloat(),
    totalContentWatched = event.time.totalContentWatched.time.toSeconds().toFloat(),
    totalStreamWatched = event.time.totalStreamWatched.time.toSeconds().toFloat()
)

/**
 * The source-metadata fields are null when the ad has no source metadata; type is the enum
 * constant's name.
 */
private fun adOf(ad: LinearAd) = SerializableAdSchema(
    adId = ad.adId,
    adSystem = ad.adSourceMetadata?.adSystem,
    apiFramework = ad.apiFramework,
    campaignId = ad.adSourceMetadata?.campaignId,
    creativeId = ad.creativeId,
    advertiserId = ad.adSourceMetadata?.advertiserId,
    title = ad.title,
    type = ad.type.name
)
