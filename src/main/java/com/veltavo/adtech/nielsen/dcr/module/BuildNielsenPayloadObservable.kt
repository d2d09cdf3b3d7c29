/*
 * Turns player input events into Nielsen DCR payloads. Events are scanned into section starts (ad,
 * content or complete), and each start opens a window of events that closes on a section-ending
 * event or on the next non-complete start. Each window becomes throttled PLAYHEAD payloads, or one
 * COMPLETE payload for a Complete section. Mutable locals for the current ad, stream time and
 * first playhead are written as sections begin and read when each payload is wrapped. If the
 * section starts end without a Complete, a COMPLETE is built from the latest stream event.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.TimelineContext
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import io.reactivex.Observable
import io.reactivex.rxkotlin.cast
import io.reactivex.rxkotlin.ofType
import java.util.concurrent.TimeUnit

fun buildNielsenPayloadObservable(
    inputEvents: Observable<ModuleInputEvent>,
    loadedMetadata: LoadedMetadata,
    dynamicVideoMetadata: Observable<VideoMetadata>,
    timeBetweenPayloads: Playback.Duration,
    sectionPayloadsFactory: NielsenSectionPayloadsFactory
): Observable<NielsenPayloadObserverData> {

    val streamType = loadedMetadata.streamType

    // Every branch below subscribes to the events, so sharing keeps a single upstream subscription
    // and gives all branches the same event sequence.
    val sharedEvents = inputEvents.share()

    // state attached to every emitted payload
    var currentAd: Ad? = null
    // Set to the current section's timeOffset when that section begins, then attached to each
    // later payload until the next section replaces it.
    var currentStreamTime: StreamTime? = null
    // Recorded once, from the first PLAYHEAD emitted, and passed to every later section's factory.
    // Until then the first section's stream position is used.
    var firstPlayheadMilliseconds: Long? = null

    // Shared because it is the window opener, the zip partner, the source of initialPositions and
    // the input of completeOnSectionsEnd.
    val sectionStarts = observeNielsenSectionStarts(sharedEvents).share()

    // Only the first section's stream position is kept, as the fallback first playhead before any
    // PLAYHEAD has been recorded.
    val initialPositions = sectionStarts
        .map { it.timeOffset.streamPosition }
        .take(1)
        .share()

    // replay(1) with autoConnect keeps the latest program metadata, seeded with the loaded
    // metadata. Later subscribers such as take(1) and withLatestFrom therefore get a value at
    // once.
    val programMetadata = dynamicVideoMetadata
        .map { it.toNielsenProgramMetadata() }
        .startWith(loadedMetadata.videoMetadata.toNielsenProgramMetadata())
        .replay(1)
        .autoConnect()

    // Emits a COMPLETE payload when the sections end without a Complete section
    val completeOnSectionsEnd = sectionStarts
        .takeUntil { it is NielsenSection.Complete }
        .lastElement()
        .filter { it !is NielsenSection.Complete }
        .toObservable()
        .withLatestFrom(
            sharedEvents.ofType<StreamEvent>(),
            programMetadata,
            initialPositions
        ) { _: NielsenSection, event: StreamEvent, program: NielsenProgramMetadata, initialPosition: Playback.Position ->
            val section = NielsenSection.Complete(event.time)
            // The position comes from the latest StreamEvent time, converted by the Complete rule.
            // Nothing is emitted if no StreamEvent or initial position has been seen yet.
            sectionPayloadsFactory.build(section, firstPlayheadMilliseconds ?: initialPosition.toMilliseconds())
                .build(
                    buildNielsenPlayheadConverter(streamType, section).invoke(event.time),
                    RegionalNielsenPayload.NielsenEvent.COMPLETE,
                    program
                )
        }

    // Windows and section starts both arrive in start order, so zipWith pairs window n with
    // section n. concatMap runs each section's payloads to completion before the next section's.
    val playheadProducingParts = sharedEvents
        // each window is closed when the section ends or another non-complete section starts
        .window(sectionStarts) {
            // ambWith takes whichever closing source fires first. A Complete start opens its own
            // window but never closes the open one.
            sharedEvents
                .filter { detectSectionEnded(it) }
                .cast<Any>()
                .ambWith(sectionStarts.filter { it !is NielsenSection.Complete })
        }
        .withLatestFrom(initialPositions, ::Pair)
        .zipWith(sectionStarts) { (windowEvents, initialPosition), section ->
            val newPayloadsFactory: NielsenPayloadFactory =
                sectionPayloadsFactory.build(section, firstPlayheadMilliseconds ?: initialPosition.toMilliseconds())
            // Written when the section's window is paired, before any of its payloads, and read in
            // the final map.
            currentAd = if (section is NielsenSection.Ad) section.adState.ad else null
            val playheadConverter = buildNielsenPlayheadConverter(streamType, section)
            // The returned lambda ignores its receiver and yields section.timeOffset, so
            // currentStreamTime becomes the section's start time.
            val sectionStreamTime = getCurrentStreamTime(section)
            val positions = windowEvents
                .ofType<StreamEvent>()
                .map { playheadConverter(it.time) }
                .share()
            // Used as the scan seed, so a PLAYHEAD at the section start is emitted at once (for
            // live streams only if it is above 0).
            val sectionStartPosition = playheadConverter(section.timeOffset)
            currentStreamTime = sectionStreamTime(section.timeOffset)
            // take(1) on the replayed metadata yields exactly one COMPLETE at the section start
            // position, then completes so concatMap can move on.
            if (section is NielsenSection.Complete) {
                // do not send PLAYHEADS, just the COMPLETE event
                programMetadata
                    .take(1)
                    .map { program ->
                        newPayloadsFactory.build(sectionStartPosition, RegionalNielsenPayload.NielsenEvent.COMPLETE, program)
                    }
            } else {
                // The callback stores only the first PLAYHEAD's milliseconds, so only sections
                // built later receive it.
                handleSharedPlayheadUpdates(
                    positions,
                    sectionStartPosition,
                    timeBetweenPayloads,
                    programMetadata,
                    newPayloadsFactory,
                    streamType
                ) { milliseconds ->
                    if (firstPlayheadMilliseconds == null) {
                        firstPlayheadMilliseconds = milliseconds
                    }
                }
            }
        }
        .concatMap { it }
        .mergeWith(completeOnSectionsEnd)

    // The ad and stream time are read when each payload passes, so they reflect the most recently
    // started section.
    return playheadProducingParts
        .map { payload -> NielsenPayloadObserverData(payload, currentAd, currentStreamTime) }
}

/**
 * Example with timeBetweenPayloads 10s, seed 0 and positions 3, 9, 12, 15, 23: scan gives 0, 0, 0,
 * 0, 12, 12, 23, and distinctUntilChanged emits 0, 12, 23. A backward seek yields a negative
 * difference, so the last payload position is kept.
 */
private fun handleSharedPlayheadUpdates(
    positions: Observable<Playback.Position>,
    latestPayloadPosition: Playback.Position,
    timeBetweenPayloads: Playback.Duration,
    programMetadata: Observable<NielsenProgramMetadata>,
    newPayloadsFactory: NielsenPayloadFactory,
    streamType: StreamType,
    onPlayhead: (Long) -> Unit
): Observable<RegionalNielsenPayload> {
    // only advance when at least timeBetweenPayloads has passed since the last payload
    var playheads = positions.scan(latestPayloadPosition) { last, next ->
        if (next.minus(last) >= timeBetweenPayloads) next else last
    }
    if (streamType.isLive) {
        // skipWhile drops only the leading values at or below 0, including the seed. After the
        // first positive value every value passes.
        playheads = playheads.skipWhile { it <= Playback.Position(0) } // ignore initial 0.0 playheads for LIVE
    }
    // The last raw position is merged in when the window completes, so a final PLAYHEAD is sent
    // even if less than timeBetweenPayloads has passed. distinctUntilChanged drops it when it
    // equals the last throttled value.
    return playheads
        .mergeWith(positions.lastElement())
        .distinctUntilChanged()
        .withLatestFrom(programMetadata) { position, program2 ->
            onPlayhead(position.toMilliseconds())
            // onPlayhead runs before the payload is built, for every PLAYHEAD emitted.
            newPayloadsFactory.build(position, RegionalNielsenPayload.NielsenEvent.PLAYHEAD, program2)
        }
}

/**
 * && binds tighter than ||, so the promo condition applies only to AdEnded. An ad ending inside a
 * promo break does not close the window.
 */
private fun detectSectionEnded(event: ModuleInputEvent): Boolean =
    event is PlaybackEvent.Pause
        || event is PlaybackEvent.Seeking
        || event is PlaybackEvent.Exit
        || event is AdEvent.AdEnded && !event.data.adBreak.hasPromoBreak
        || event is ChapterEvent.ChapterEnded
        || event is PlaybackEvent.Ended

// State: whether a Play starts a new section, the last started section, the section started by this event
private fun observeNielsenSectionStarts(events: Observable<ModuleInputEvent>): Observable<NielsenSection> =
    events
        .scan(Triple<Boolean, NielsenSection?, NielsenSection?>(true, null, null)) { (playStartsNew, lastSectionStarted), event ->
            val nextPlayStartsNew = when (event) {
                is AdEvent.AdStarted, is ChapterEvent.ChapterStarted, is PlaybackEvent.Play -> false
                is PlaybackEvent.Pause, is PlaybackEvent.Seeking -> true
                else -> playStartsNew
            }
            // The previous flag is used, so the seed true lets the first Play start a section. For
            // Play, Play, Pause, Play, only the first and last Play start sections.
            val sectionStarted = detectSectionStarted(event, lastSectionStarted, playStartsNew)

            // The middle value carries the last started section forward, so that ad and chapter
            // starts can be compared against it.
            Triple(nextPlayStartsNew, sectionStarted ?: lastSectionStarted, sectionStarted)
        }
        .filter { (_, _, sectionStarted) -> sectionStarted != null }
        .map { (_, _, sectionStarted) -> sectionStarted!! }

private fun detectSectionStarted(
    event: ModuleInputEvent,
    lastSectionStarted: NielsenSection?,
    playStartsNew: Boolean
): NielsenSection? =
    when (event) {
        is AdEvent.AdStarted -> {
                // Returns null when the ad repeats the last Ad section or belongs to a promo
                // break.
                handleAdStarted(
                    event,
                    lastSectionStarted,
                )
        }

        is ChapterEvent.ChapterStarted ->
            if (lastSectionStarted !is NielsenSection.Content) NielsenSection.Content(
                event.time,
                event
            ) else null

        is PlaybackEvent.ContentEnded ->
            NielsenSection.Complete(
                event.time
            )

        is PlaybackEvent.Exit -> {
            // An Exit inside a postroll break starts nothing; any other Exit starts a Complete
            // section at the exit time.
            if (event.timelineContext is TimelineContext.InAd &&
                (event.timelineContext as TimelineContext.InAd).adBreak.type == AdBreak.AdBreakType.POSTROLL
            ) {
                null
            } else {
                NielsenSection.Complete(
                    event.time
                )
            }
        }

        is PlaybackEvent.Play ->
            if (playStartsNew) {
                // Only a Play after the start or after a Pause or Seeking can open a section, and
                // its kind comes from the timeline context.
                detectSectionStartedByPlayEvent(event)
            } else {
                null
            }

        else -> null
    }

private fun handleAdStarted(
    event: AdEvent.AdStarted,
    lastSectionStarted: NielsenSection?,
): NielsenSection? {
    // Both conditions apply only after an Ad section, so after content even a promo-break ad
    // starts an Ad section.
    return if (lastSectionStarted is NielsenSection.Ad && (event equalsByIndices lastSectionStarted.adState || event.data.adBreak.hasPromoBreak)) null
    else NielsenSection.Ad(event.time, event)
}

/**
 * A Play whose context is neither a chapter nor an ad starts no section.
 */
private fun detectSectionStartedByPlayEvent(event: PlaybackEvent.Play) = when (val timelineContext = event.timelineContext) {
    is TimelineContext.InChapter -> NielsenSection.Content(
        event.time,
        timelineContext
    )

    is TimelineContext.InAd -> NielsenSection.Ad(
        event.time,
        timelineContext
    )

    else -> null
}

/**
 * Two ad states count as the same ad when the break index and the index within the break both
 * match.
 */
private infix fun AdState.equalsByIndices(other: AdState): Boolean =
    this.adBreakIndex == other.adBreakIndex &&
        this.adIndexInBreak == other.adIndexInBreak

private fun getCurrentStreamTime(section: NielsenSection): StreamTime.() -> StreamTime = { section.timeOffset }

/**
 * VOD playheads are converted to seconds: content uses the content position, and ads use the
 * stream position minus the ad's offset, so an ad starting at 120s with the stream at 135s gives
 * 15s.
 */
private fun buildNielsenPlayheadConverter(
    streamType: StreamType,
    section: NielsenSection
): StreamTime.() -> Playback.Position = {
    if (streamType.isLive) {
        // Live streams report the stream position as milliseconds wrapped in a new Position,
        // without the seconds conversion used for VOD.
        Playback.Position(streamPosition.toMilliseconds())
    } else {
        when (section) {
            is NielsenSection.Content, is NielsenSection.Complete -> contentPosition
            // ad playheads are relative to the start of the ad
            is NielsenSection.Ad -> streamPosition.minus(section.adState.ad.timeOffset.minus(Playback.Position(0)))
        }.convert(TimeUnit.SECONDS)
    }
}
