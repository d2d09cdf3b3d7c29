/*
 * Turns a stream of player, chapter and ad input events into Comscore output events, grouped by
 * the media item (content or a single ad) being played. The input is cut at Exit and shared, and a
 * deduplicated stream of media-change notifications is derived from it. Input is split into one
 * window per notification, and each window closes when detectMediaEnded matches an event for that
 * media. Windows are zipped with notifications in order, and each pair becomes the media change,
 * then state changes from the content or ad mapper, then End. concatMap keeps these per-media
 * sequences from interleaving.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.toAdPosition
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.TimelineContext
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Given stream of module input events, combines them into
 * {@link ComscoreOutputEvent} which are important by Comscore
 *
 * Stream of those media events starts with {@link ComscoreOutputEvent.NotifyMediaChanged}
 * and ends with {@link ComscoreOutputEvent.NotifyStateChange.End}.
 *
 * Events in between depends on type of stream, chapter/ad, start position,
 * state changes from playing to buffering etc.
 *
 */
fun buildComscoreEventObservable(
    inputEvents: Observable<ModuleInputEvent>,
    adMetadataFactory: ComscoreAdMetadataFactory,
    streamType: StreamType
): Observable<ComscoreOutputEvent> {
    // takeUntil passes the Exit event itself and then completes; share lets the window source, the
    // closing filters and the notification stream use one upstream subscription instead of one
    // each.
    val inputEventsShared = inputEvents
        .takeUntil { it is PlaybackEvent.Exit }
        .share()

    // Shared because the same notification sequence both opens windows and is zipped with them;
    // zip pairs the n-th window with the n-th notification, so both must see identical emissions.
    val mediaNotifications = inputEventsShared.observeMediaChangeNotifications(adMetadataFactory).share()

    // concatMap subscribes to the next media's concatenation only after the previous one
    // completes, which needs its window to close, so every End is emitted before the next
    // NotifyMediaChanged.
    return inputEventsShared
        // Every time onto a new media notification we should switch
        // to creating new (per-media) static events observables
        .window(mediaNotifications) { startedMedia ->
            inputEventsShared.filter { detectMediaEnded(startedMedia, it) }
        }
        .zipWith(mediaNotifications, BiFunction { eventsPerMedia: Observable<ModuleInputEvent>,
                                                  mediaChange: ComscoreOutputEvent.NotifyMediaChanged ->
            Observable.concat<ComscoreOutputEvent>(
                Observable.just(mediaChange),
                observePlaybackStateChangeNotifications(eventsPerMedia, mediaChange, streamType),
                Observable.just(ComscoreOutputEvent.NotifyStateChange.End)
            )
        })
        .concatMap { it }
}

/**
 * Maps input events to notifications about the media (content or ad) being played,
 * skipping repeated notifications for the same media.
 */
fun Observable<ModuleInputEvent>.observeMediaChangeNotifications(
    adMetadataFactory: ComscoreAdMetadataFactory
): Observable<ComscoreOutputEvent.NotifyMediaChanged> {
    // Each event maps to a nullable notification, and toOptionalResult wraps it. Only Success
    // results pass ofType and are unwrapped, then consecutive repeats judged by
    // mediaChangedComparer are dropped.
    return this
        .map { event ->
            val mediaChange: ComscoreOutputEvent.NotifyMediaChanged? = when (event) {
                is ChapterEvent.ChapterStarted -> ComscoreOutputEvent.NotifyMediaChanged.SetContentMetadata

                is PlaybackEvent.Seeked -> when (event.timelineContext) {
                    is TimelineContext.InChapter -> ComscoreOutputEvent.NotifyMediaChanged.SetContentMetadata
                    else -> null
                }

                is AdEvent.AdStarted -> {
                    // It is possible to receive AdStarted event with ad break representing a promo
                    // In comscore sense promo ad breaks represents content so it is not necessary to notify of ad start playback
                    if (event.adBreak.hasPromoBreak) null
                    else ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata(
                        adMetadataFactory.build(event.ad, event.adBreak),
                        event
                    )
                }

                is PlaybackEvent.Play -> {
                    // A Play counts as a media change only when playback resumes past the start of
                    // the chapter or ad; a Play exactly at the start yields nothing here, leaving
                    // the change to ChapterStarted or AdStarted.
                    when (val timelineContext = event.timelineContext) {
                        is TimelineContext.InChapter -> {
                            // Example: chapter timeOffset 120 s and stream position 150 s gives
                            // SetContentMetadata; stream position 120 s gives null.
                            if (event.time.streamPosition > timelineContext.chapter.timeOffset)
                                ComscoreOutputEvent.NotifyMediaChanged.SetContentMetadata
                            else null
                        }

                        is TimelineContext.InAd -> {
                            // Converts the stream position into a position inside the current ad,
                            // so a value above zero means playback resumed mid-ad rather than at
                            // its first frame.
                            val savedPosition =
                                event.time.streamPosition.toAdPosition(timelineContext.ad)

                            if (savedPosition > Playback.Position(0))
                                ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata(
                                    adMetadataFactory.build(
                                        timelineContext.ad,
                                        timelineContext.adBreak
                                    ), timelineContext
                                )
                            else null
                        }

                        else -> null // ignore Play events outside of chapters/ad breaks
                    }
                }
                else -> null
            }
            // A null here means the event does not start new media and is filtered out by the
            // ofType step below.
            mediaChange.toOptionalResult()
        }
        .ofType(OptionalResult.Success::class.java)
        .map { it.value as ComscoreOutputEvent.NotifyMediaChanged }
        .distinctUntilChanged(::mediaChangedComparer)
}

/**
 * Returns true when two consecutive notifications describe the same media, so distinctUntilChanged
 * drops the second. Content repeated is always the same, ads compare by indices, and a mix of
 * content and ad is always different. Example: ad (break 1, index 0) followed by a mid-ad Play for
 * (1, 0) is suppressed, while (1, 1) passes.
 */
private fun mediaChangedComparer(
    left: ComscoreOutputEvent.NotifyMediaChanged,
    right: ComscoreOutputEvent.NotifyMediaChanged
): Boolean {
    return when {
        left == ComscoreOutputEvent.NotifyMediaChanged.SetContentMetadata
                && right == ComscoreOutputEvent.NotifyMediaChanged.SetContentMetadata
        -> true

        left is ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata
                && right is ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata
        -> {
            // Only the break and in-break indices are compared, so the same ad announced once from
            // AdStarted and once from a resuming Play counts as one media item.
            left.equalsByIndices(right)
        }
        else -> false
    }
}

/**
 * Identity of an ad slot is its break index plus its index within the break; no other AdState
 * field takes part.
 */
private fun AdState.equalsByIndices(other: AdState): Boolean =
    this.adBreakIndex == other.adBreakIndex && this.adIndexInBreak == other.adIndexInBreak

// Decides whether the input event closes the window of events belonging to the started media
private fun detectMediaEnded(
    startedMedia: ComscoreOutputEvent.NotifyMediaChanged,
    inputEvent: ModuleInputEvent
): Boolean {
    // As an expression, this when compiles without else only because the two branches cover every
    // subtype the compiler knows, so a new subtype has to be added here.
    return when (startedMedia) {
        is ComscoreOutputEvent.NotifyMediaChanged.SetContentMetadata -> detectContentEnded(inputEvent)
        is ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata -> detectAdEnded(startedMedia, inputEvent)
    }
}

private fun detectAdEnded(
    startedAd: ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata,
    inputEvent: ModuleInputEvent
): Boolean {
    // An ad window closes on a non-promo AdEnded, on Exit, on a Play inside a chapter, or on a
    // Play inside an ad with different indices. A Play with any other timeline context leaves it
    // open.
    return when (inputEvent) {
        is AdEvent.AdEnded -> !inputEvent.data.adBreak.hasPromoBreak
        is PlaybackEvent.Exit -> true
        is PlaybackEvent.Play -> when (val timelineContext = inputEvent.timelineContext) {
            is TimelineContext.InChapter -> true
            is TimelineContext.InAd -> !timelineContext.equalsByIndices(startedAd)
            else -> false
        }
        else -> false
    }
}

/**
 * Only a non-promo pod with a positive duration ends content; an empty or promo pod leaves the
 * content window open.
 */
private fun detectContentEnded(inputEvent: ModuleInputEvent): Boolean {
    // For Play, the safe cast yields null outside ads, and null == false is false, so only a Play
    // inside a non-promo ad break ends content. A Seeked into any ad, promo included, ends it.
    return when (inputEvent) {
        is AdBreakEvent.PodStarted -> inputEvent.data.duration > Playback.Duration(0)
                && !inputEvent.adBreak.hasPromoBreak
        is PlaybackEvent.Ended -> true
        is PlaybackEvent.Exit -> true
        is PlaybackEvent.Seeked -> inputEvent.timelineContext is TimelineContext.InAd
        is PlaybackEvent.Play ->
            (inputEvent.timelineContext as? TimelineContext.InAd)?.adBreak?.hasPromoBreak == false
        else -> false
    }
}

/**
 * Playback state events depend on what type of Media is currently
 * being played - content (chapter) or ad (break)
 */
private fun observePlaybackStateChangeNotifications(
    events: Observable<ModuleInputEvent>,
    changed: ComscoreOutputEvent.NotifyMediaChanged,
    type: StreamType
): Observable<ComscoreOutputEvent.NotifyStateChange> {
    // Same exhaustive dispatch as detectMediaEnded: the notification that opened the window
    // selects which event-to-state mapping applies.
    return when (changed) {
        is ComscoreOutputEvent.NotifyMediaChanged.SetContentMetadata -> {
            observeContentPlaybackStateChangeNotifications(events, type)
        }
        is ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata -> {
            observeAdPlaybackStateChangeNotifications(events, changed, type)
        }
    }
}

private fun observeAdPlaybackStateChangeNotifications(
    events: Observable<ModuleInputEvent>,
    metadata: ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata,
    type: StreamType
): Observable<ComscoreOutputEvent.NotifyStateChange> {
    // concatMapIterable emits each returned list's items in order, and an empty list emits nothing
    // for that event.
    return events
        .concatMapIterable { event ->

            when (event) {
                is AdEvent.AdStarted -> {
                    // It is possible to receive AdStarted event with ad break representing a promo
                    // In comscore sense promo ad breaks represents content so it is not necessary to notify of ad start playback
                    if (event.adBreak.hasPromoBreak) listOf()
                    else listOf(ComscoreOutputEvent.NotifyStateChange.Play)
                }
                is PlaybackEvent.Buffering -> listOf(ComscoreOutputEvent.NotifyStateChange.BufferStart)
                is PlaybackEvent.Buffered -> listOf(ComscoreOutputEvent.NotifyStateChange.BufferStop)
                is PlaybackEvent.Seeking -> listOf(ComscoreOutputEvent.NotifyStateChange.SeekStart)
                is PlaybackEvent.Pause -> listOf(ComscoreOutputEvent.NotifyStateChange.Pause)
                is PlaybackEvent.Play -> when (event.timelineContext) {
                    is TimelineContext.InAd -> {
                        // Order matters: StartFromPosition is added before Play, so Comscore
                        // receives the position before the play state.
                        val propertyChanges = mutableListOf<ComscoreOutputEvent.NotifyStateChange>()

                        // Start from the ad position (not for simulcast streams)
                        // when the playing ad matches the current media
                        if (event.timelineContext.equalsByIndices(metadata)) {
                            val position = event
                                .time
                                .streamPosition.toAdPosition(event.timelineContext.ad)

                            // Simulcast streams never get StartFromPosition; they may still get
                            // Play.
                            if (type != StreamType.SIMULCAST) {
                                propertyChanges += ComscoreOutputEvent.NotifyStateChange.StartFromPosition(
                                    position
                                )
                            }

                            // At ad position 0 only StartFromPosition(0) is emitted, because the
                            // Play comes from the AdStarted branch. At 5 s a non-simulcast stream
                            // gets StartFromPosition(5 s) then Play.
                            if (position > Playback.Position(0)) {
                                propertyChanges += ComscoreOutputEvent.NotifyStateChange.Play
                            }
                        }
                        // Empty when the playing ad differs by indices from the media of this
                        // window.
                        propertyChanges
                    }
                    else -> {
                        listOf()
                    }
                }
                else -> {
                    listOf()
                }
            }
        }
}

private fun observeContentPlaybackStateChangeNotifications(
    events: Observable<ModuleInputEvent>,
    type: StreamType
): Observable<ComscoreOutputEvent.NotifyStateChange> {
    // Same shape as the ad mapper, except that content Play comes from ChapterStarted and
    // positions come from content time.
    return events
        .concatMapIterable { event ->
            when (event) {
                is ChapterEvent.ChapterStarted -> listOf(ComscoreOutputEvent.NotifyStateChange.Play)
                is PlaybackEvent.Buffering -> listOf(ComscoreOutputEvent.NotifyStateChange.BufferStart)
                is PlaybackEvent.Buffered -> listOf(ComscoreOutputEvent.NotifyStateChange.BufferStop)
                is PlaybackEvent.Seeking -> listOf(ComscoreOutputEvent.NotifyStateChange.SeekStart)
                is PlaybackEvent.Pause -> listOf(ComscoreOutputEvent.NotifyStateChange.Pause)
                is PlaybackEvent.Play -> {
                    val timelineContext = event.timelineContext
                    when (timelineContext) {
                        is TimelineContext.InChapter -> {
                            // StartFromPosition reports content position, while the
                            // start-of-chapter check below uses stream position against the
                            // chapter's offset in the stream.
                            val contentPosition = event.time.contentPosition
                            val propertyChanges =
                                mutableListOf<ComscoreOutputEvent.NotifyStateChange>()

                            // This is the inverse of the check in observeMediaChangeNotifications,
                            // so a Play that opened content mid-chapter is followed here by a Play
                            // state.
                            val beginningOfChapter =
                                event.time.streamPosition <= timelineContext.chapter.timeOffset

                            // As for ads, simulcast streams skip the position report.
                            if (type != StreamType.SIMULCAST) {
                                propertyChanges += ComscoreOutputEvent.NotifyStateChange.StartFromPosition(
                                    contentPosition
                                )
                            }

                            // At or before the chapter offset no Play is added, leaving it to the
                            // ChapterStarted branch, which avoids a double Play for a fresh
                            // chapter.
                            if (!beginningOfChapter) {
                                propertyChanges += ComscoreOutputEvent.NotifyStateChange.Play
                            }
                            propertyChanges
                        }
                        else -> {
                            // Play events outside a chapter produce no content state change.
                            listOf()
                        }
                    }
                }
                else -> {
                    listOf()
                }
            }
        }
}
