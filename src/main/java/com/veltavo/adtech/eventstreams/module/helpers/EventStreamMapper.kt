/*
 * Turns coordinator events into Ad, AdBreak, Chapter and Playback output events for the event
 * stream. Timeline variants take the time from the event itself. Most playback variants instead
 * take an explicit stream time and read ad, break or chapter details from a state object. The only
 * state is the device type and the planned ad count, both fixed at construction, so calls can come
 * in any order.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdBreakState
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterState
import com.veltavo.adtech.core.modules.events.CoordinatorEvent
import com.veltavo.adtech.core.modules.events.CoordinatorEventWithStreamState
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.eventstreams.models.EventStreamsAdBreakAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsLinearAdAttributesImpl
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent.Ad
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent.AdBreak
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent.Chapter
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent.Playback
import com.veltavo.adtech.eventstreams.schema.AdBreakSchema
import com.veltavo.adtech.eventstreams.schema.AdSchema
import com.veltavo.adtech.eventstreams.schema.ChapterSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema

internal class EventStreamMapper(
    val deviceType: DeviceType,
    playbackResponse: PlaybackResponse?
) {
    /**
     * Set once from the response given at construction: it is 0 when there is no response or it
     * carries no planned count. Only makePlaybackEvent reports it.
     */
    private val plannedAds = playbackResponse?.eventStreamPlannedAds ?: 0

    /**
     * Shared by the playback and timeline ad builders, so both fill the ad attributes from the
     * same AdState fields.
     */
    private fun buildAdEvent(
        action: AdSchema.Action,
        event: CoordinatorEvent,
        streamTime: StreamTime,
        adState: AdState,
        isPaused: Boolean
    ): EventsModuleOutputEvent.Ad = Ad(
        EventStreamsAttributesImpl(event, streamTime),
        EventStreamsLinearAdAttributesImpl(adState.ad, adState.adBreak, adState.adIndexInBreak, adState.adBreakIndex),
        action,
        isPaused
    )

    /**
     * Both the time and the break details come from the timeline event itself.
     */
    fun makeAdBreakEventFromTimeline(
        action: AdBreakSchema.Action,
        event: AdBreakEvent
    ) = AdBreak(
        EventStreamsAttributesImpl(event, event.time),
        EventStreamsAdBreakAttributesImpl(event.adBreak, event.adBreakIndex),
        action
    )

    /**
     * The time comes from the playback event, but the break and its index come from adBreakState
     * rather than from the event.
     */
    fun makeAdBreakEventFromPlayback(
        action: AdBreakSchema.Action,
        event: PlaybackEvent,
        adBreakState: AdBreakState
    ) = AdBreak(
        EventStreamsAttributesImpl(event, event.time),
        EventStreamsAdBreakAttributesImpl(adBreakState.adBreak, adBreakState.adBreakIndex),
        action
    )

    // Builds an AdBreak START event from the break of the current ad state
    fun makeAdBreakStartEventFromPlayback(
        event: PlaybackEvent,
        adState: AdState
    ) = AdBreak(
        EventStreamsAttributesImpl(event, event.time),
        EventStreamsAdBreakAttributesImpl(adState.adBreak, adState.adBreakIndex),
        AdBreakSchema.Action.START
    )

    /**
     * Declared to return the general output event type, although it always builds an Ad; isPaused
     * defaults to false.
     */
    fun makeAdEventFromPlayback(
        action: AdSchema.Action,
        event: CoordinatorEvent,
        streamTime: StreamTime,
        adState: AdState,
        isPaused: Boolean = false
    ): EventsModuleOutputEvent = buildAdEvent(action, event, streamTime, adState, isPaused)

    /**
     * Adapts the AdEvent to the AdState interface with an anonymous object so that buildAdEvent
     * can be reused. A timeline ad is always reported as not paused.
     */
    fun makeAdEventFromTimeline(
        action: AdSchema.Action,
        event: AdEvent
    ): EventsModuleOutputEvent.Ad = buildAdEvent(action, event, event.time, object : AdState {
        override val ad = event.ad
        override val adBreak = event.adBreak
        override val adIndexInBreak = event.adIndexInBreak
        override val adBreakIndex = event.adBreakIndex
    }, false)

    /**
     * Chapter duration is read from the event, while the playback variant below reads it from the
     * chapter held in its state.
     */
    fun makeChapterEventFromTimeline(
        action: ChapterSchema.Action,
        event: ChapterEvent
    ): EventsModuleOutputEvent = Chapter(
        EventStreamsAttributesImpl(event, event.time),
        action,
        event.chapterIndex,
        event.duration
    )

    /**
     * Stream time is passed separately from the event, unlike in the timeline variant.
     */
    fun makeChapterEventFromPlayback(
        action: ChapterSchema.Action,
        event: PlaybackEvent,
        streamTime: StreamTime,
        chapterState: ChapterState
    ): EventsModuleOutputEvent = Chapter(
        EventStreamsAttributesImpl(event, streamTime),
        action,
        chapterState.chapterIndex,
        chapterState.chapter.duration
    )

    /**
     * Full screen is true whenever the device type is flagged as always full screen, even if the
     * event reports false. The caption language is sent only while captions are enabled, so a code
     * left after switching them off is reported as null. The planned ad count is passed last on
     * every playback event.
     */
    fun makePlaybackEvent(
        action: PlaybackSchema.Action,
        event: CoordinatorEventWithStreamState,
        streamTime: StreamTime,
        isPaused: Boolean
    ): EventsModuleOutputEvent = Playback(
        EventStreamsAttributesImpl(event, streamTime),
        action,
        null,
        isPaused,
        deviceType.eventStreamIsAlwaysFullScreen || event.isFullScreen,
        event.videoResolution,
        null,
        event.closedCaptions.enabled,
        if (event.closedCaptions.enabled) event.closedCaptions.languageCode else null,
        event.audioLanguage,
        null,
        plannedAds
    )
}
