/*
 * Listens to coordinator events and decides, for each seek request and each ad break about to
 * start, whether playback goes where asked, is redirected into an unwatched ad break, or jumps
 * past a break already watched; every decision is published as an output event. All decisions read
 * one mutable AdSkipState, which is rebuilt on each LoadedMetadata, refreshed by timeline updates
 * during start-over loads, and given watched breaks as pods end. A redirect stores the intended
 * destination in desiredSeekTime, and onAdPodEnd seeks back there once the shown pod finishes.
 * Output events are also fed back through helper streams that add chapter-end seeks and
 * trigger-time caps, and every subscription shares one CompositeDisposable that release()
 * disposes.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackPosition
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.core.models.PlayerEventInitiator
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.isLiveStream
import com.veltavo.adtech.core.models.publish
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.contains
import com.veltavo.adtech.core.models.ads.isEmpty
import com.veltavo.adtech.core.models.ads.isNotEmpty
import com.veltavo.adtech.core.models.ads.isPreRoll
import com.veltavo.adtech.core.models.ads.isPreRollAndEmpty
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.SeekToOutputEvent
import com.veltavo.adtech.core.modules.events.SetTriggerTimeCutoff
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.flatMapAndSwitchOnLoadedMetadata
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * The flag chooses the position's frame: live streams get a UTC live position and everything else
 * a stream position, so seek consumers know which clock the value belongs to.
 */
internal fun createPlaybackPosition(isLiveStream: Boolean, streamPosition: Playback.Position): PlaybackPosition {
    return if (isLiveStream) {
        PlaybackPosition.LiveStreamPositionUtc(position = streamPosition)
    } else {
        PlaybackPosition.StreamPlaybackPosition(position = streamPosition)
    }
}

/**
 * AdSkipModule prevents users from seeking over or during a promo/ad-break.
 */
class AdSkipModule internal constructor(
    private val coordinatorApi: CoordinatorModuleApi,
    private val showFirstUnwatchedInPlayback: Boolean
) : AdModule<AdSkipModuleOutputEvent> {

    /**
     * Every decision leaves through this subject, and the module subscribes to it as well, for
     * logging and for the chapter-end and trigger-time-cap streams below.
     */
    override val moduleEventsPublisher: PublishSubject<AdSkipModuleOutputEvent> = PublishSubject.create()
    private var disposables: CompositeDisposable = CompositeDisposable()
    private var state: AdSkipState = AdSkipState()
    /**
     * Both bounds stay at zero until the first SeekableRange event arrives, so until then a live
     * range check such as the one in handleLiveStreamAdBreak passes only for an offset of exactly
     * zero.
     */
    private var seekableRangeStart: Playback.Position = Playback.Position(0L)
    private var seekableRangeEnd: Playback.Position = Playback.Position(0L)

    init {
        moduleEventsPublisher
            .subscribe {
                // Only SetTriggerTimeCutoff adds detail to the log line; every other event logs
                // its class name followed by an empty string.
                val event = if (it is SetTriggerTimeCutoff) "TriggerTimeCap: ${it.triggerTimeCap}" else null
                Timber.d("${it::class.simpleName} ${event.orEmpty()}")
            }
            .compositeWith(disposables)

        // Captured by the lambdas below and overwritten on each load, so onAdPodEnd sees the
        // latest metadata; it is null until the first load.
        var currentLoadedMetadata: LoadedMetadata? = null
        coordinatorApi.coordinatorEventPublisher
            .flatMapAndSwitchOnLoadedMetadata { loadedMetadata ->
                initializeState(loadedMetadata.playbackResponse)
                currentLoadedMetadata = loadedMetadata
                // Set after initializeState because the fresh AdSkipState it builds defaults to
                // VOD.
                state.streamType = loadedMetadata.streamType
                coordinatorApi.coordinatorEventPublisher
            }
            .subscribe {
                when (it) {
                    is PlaybackEvent.SeekRequest -> onSeekRequest(it)
                    is AdBreakEvent.AdBreakWillStart -> onAdBreakWillStart(it)
                    is AdBreakEvent.PodEnded -> onAdPodEnd(it, currentLoadedMetadata)
                    else -> Unit
                }
            }.compositeWith(disposables)

        // WillSkipAroundStream outputs are combined with ChapterEnded events by a helper, and each
        // emission turns into a seek carrying its own reason and trigger-time cap.
        moduleEventsPublisher.ofType(AdSkipModuleOutputEvent.WillSkipAroundStream::class.java)
            .let { buildChapterEndEventsTriggeringSeekObservable(it,
                coordinatorApi.coordinatorEventPublisher.ofType(ChapterEvent.ChapterEnded::class.java)
            ) }
            .subscribe {
                seekTo(
                    createPlaybackPosition(state.streamType.isLiveStream(), it.positionToSeekTo),
                    it.seekReason,
                    it.triggerTimeCapForSeek
                )
            }
            .compositeWith(disposables)

        // SeekTo outputs are paired with Seeked events by a helper, and whatever it emits is
        // republished on the module's own subject, reaching both outside consumers and the logging
        // subscription.
        moduleEventsPublisher
            .ofType(SeekToOutputEvent::class.java)
            .let { buildSetTriggerTimeCapObservable(it,
                coordinatorApi.coordinatorEventPublisher.ofType(PlaybackEvent.Seeked::class.java)
            ) }
            .subscribe(moduleEventsPublisher)

        // Timeline updates are taken from a start-over load until the next loaded stream type
        coordinatorApi.coordinatorEventPublisher.ofType(LoadedMetadata::class.java)
            .map { it.streamType }
            .share()
            .let { sharedStreamTypeObservable ->
                coordinatorApi.timelineInfoObservable
                    .window(sharedStreamTypeObservable.filter { it == StreamType.STARTOVER }) {
                        // A window opens on each STARTOVER stream type and is closed by the next
                        // stream type emitted on the shared stream, so timeline updates are
                        // applied only during a start-over load.
                        sharedStreamTypeObservable
                    }
                    .flatMap { timelineInfoObservable -> timelineInfoObservable }
            }
            .subscribe {
                // The timeline item is asserted non-null, and updateState replaces only the break
                // and entry lists, so watch progress survives the update.
                updateState(
                    timelineInfo = it!!
                )
            }
            .compositeWith(disposables)

        // Only changed ranges update the bounds; the live short-backwards seek and live ad-break
        // handling read them.
        coordinatorApi.coordinatorEventPublisher
            .filter { it is PlaybackEvent.SeekableRange }
            .map { it as PlaybackEvent.SeekableRange }
            .distinctUntilChanged()
            .subscribe {
                seekableRangeStart = it.startTime
                seekableRangeEnd = it.endTime
            }.compositeWith(disposables)
    }

    /**
     * Decides if the seek event should be allowed or intervened based on the current [AdSkipState]
     */
    private fun onSeekRequest(seekEvent: PlaybackEvent.SeekRequest) {
        if (seekEvent.seekInitiator != PlayerEventInitiator.USER) {
            // Seeks not started by the user are only redirected when they land on an ad break start
            interveneOnlyIfSeekingToAdBreakStart(seekEvent)
            return
        }
        when {
            determineIfSeekingInToAdBreak(seekEvent) -> {
                redirectSeekIfSeekingInToAdBreak(seekEvent)
                return
            }
            state.streamType.isLiveStream() -> {
                seekTo(PlaybackPosition.LiveStreamPositionUtc(seekEvent.seekDestination), SeekReason.ALLOW)
            }
            with(AdSkipUtility) { seekEvent.timelineContext.isInSkippableAdBreak() } -> {
                // A stored desiredSeekTime is consumed once: the seek snaps back to it and it is
                // cleared, so the next seek during a skippable ad goes to the requested content
                // destination.
                if (state.desiredSeekTime != null) {
                    Timber.d("Seeking during skippable ad is allowed to SNAP BACK ${state.desiredSeekTime}")
                    seekTo(state.desiredSeekTime!!, SeekReason.ALLOW)
                    state.desiredSeekTime = null
                } else {
                    seekTo(PlaybackPosition.StreamPlaybackPosition(seekEvent.seekContentDestination), SeekReason.ALLOW)
                }
                Timber.d("Seeking during skippable ad is allowed.")
            }
            with(AdSkipUtility) { seekEvent.triggerTime.isInAdBreak(state.adBreaksWithoutPromo) } -> {
                // No event is published in this branch, so the seek is swallowed and playback
                // stays inside the non-promo break.
                Timber.d("Seeking during ad break is not allowed.")
            }
            seekEvent.seekDestination == Playback.Position(0.0) -> {
                // A seek to exactly zero lands at the first chapter's trigger time, or at zero
                // when there are no chapter entries.
                val chapterStart = state.chapterTimelineEntries.firstOrNull()?.triggerTime ?: Playback.Position(0L)
                seekTo(PlaybackPosition.StreamPlaybackPosition(chapterStart), SeekReason.ALLOW)
            }
            // Seeks backwards from the current stream position are always allowed at this point.
            seekEvent.time.streamPosition > seekEvent.seekDestination -> {
                seekTo(PlaybackPosition.StreamPlaybackPosition(seekEvent.seekDestination), SeekReason.ALLOW)
            }
            AdSkipUtility.allAdsWatched(state) || state.allAdBreaks.isEmpty() -> {
                seekTo(PlaybackPosition.StreamPlaybackPosition(seekEvent.seekDestination), SeekReason.ALLOW)
            }
            else -> {
                interveneIfSeekingForwardsOverUnwatchedAdBreak(seekEvent)
            }
        }
    }

    /**
     * Collects unwatched breaks with offsets in the half-open range after the current trigger time
     * up to the destination; from 100 to 600 with unwatched breaks at 100, 300 and 700, only the
     * one at 300 is picked, since 100 is not strictly after the trigger time. Watched status is
     * looked up by indexOf, so equal breaks share the first one's index.
     */
    private fun interveneIfSeekingForwardsOverUnwatchedAdBreak(seekEvent: PlaybackEvent.SeekRequest) {
        val seekingAcrossAdBreaks = state.allAdBreaks
            .filter { adBreak ->
                state.watchedSlots.contains(state.allAdBreaks.indexOf(adBreak)).not() &&
                        adBreak.timeOffset > seekEvent.triggerTime &&
                        adBreak.timeOffset <= seekEvent.seekDestination
            }
        if (seekingAcrossAdBreaks.isNotEmpty()) {
            handleSeekingOverUnwatchedAdBreak(
                unwatchedSlotsSeekingOver = seekingAcrossAdBreaks,
                firstUnwatchedAdBreak = AdSkipUtility.getFirstUnwatchedMidrollAdBreak(state),
                seekEvent = seekEvent
            )
        } else {
            seekTo(PlaybackPosition.StreamPlaybackPosition(seekEvent.seekDestination), SeekReason.ALLOW)
        }
    }

    private fun interveneOnlyIfSeekingToAdBreakStart(seekEvent: PlaybackEvent.SeekRequest) {
        val adBreakToSeekTo = with(AdSkipUtility) { seekEvent.seekDestination.isStartOfAdBreak(state.allAdBreaks) }
        // Non-user seeks are left alone unless they land exactly on an ad break start and the
        // show-first-unwatched option is on.
        if (adBreakToSeekTo == null || !showFirstUnwatchedInPlayback) {
            seekTo(
                createPlaybackPosition(state.streamType.isLive, seekEvent.seekDestination),
                SeekReason.ALLOW
            )
            return
        }

        // An unwatched postroll at or before the destination takes priority; failing that, the
        // first unwatched midroll is shown instead.
        val firstUnwatchedAdBreak = state.allAdBreaks
            .firstOrNull {
                it.type == AdBreak.AdBreakType.POSTROLL && seekEvent.seekDestination >= it.timeOffset && !state.watchedSlots.contains(
                state.allAdBreaks.indexOf(it)
            )
            }
        val redirectToAdBreak = if (firstUnwatchedAdBreak != null) {
            firstUnwatchedAdBreak
        } else {
            AdSkipUtility.getFirstUnwatchedMidrollAdBreak(state)
        }

        // When the chosen break is the one being sought to, the seek proceeds as asked. Otherwise
        // the targeted break's index goes into slotBeingWatched for onAdPodEnd to mark, unless a
        // later AdBreakWillStart replaces it, and after the shown break playback resumes at the
        // chapter following the targeted break.
        if (redirectToAdBreak != null && adBreakToSeekTo != redirectToAdBreak) {
            state.slotBeingWatched = state.allAdBreaks.indexOf(adBreakToSeekTo)
            redirectToNewAdBreak(
                breakToShow = redirectToAdBreak,
                finalDestination = with(AdSkipUtility) { adBreakToSeekTo.nextChapterStart(state) }
            )
        } else {
            seekTo(
                createPlaybackPosition(state.streamType.isLive, seekEvent.seekDestination),
                SeekReason.ALLOW
            )
        }
    }

    private fun handleSeekingOverUnwatchedAdBreak(
        unwatchedSlotsSeekingOver: List<AdBreak>,
        firstUnwatchedAdBreak: AdBreak?,
        seekEvent: PlaybackEvent.SeekRequest
    ) {
        // Prerolls are never forced here. Priority runs: a non-empty postroll, then the first
        // unwatched midroll overall (which may lie outside the crossed range) or else the first
        // crossed non-empty break, then an empty break, which is only reported, and finally a
        // plain seek.
        val nonPrerollAdBreaks = unwatchedSlotsSeekingOver.filter { it.type != AdBreak.AdBreakType.PREROLL }
        val nonEmptyAdBreaks = nonPrerollAdBreaks.filter { it.isNotEmpty() }
        val emptyBreakToFake = nonPrerollAdBreaks.filterNot { it.isNotEmpty() }
        val postRolls = nonEmptyAdBreaks.find { it.type == AdBreak.AdBreakType.POSTROLL }

        when {
            postRolls != null -> {
                redirectToNewAdBreak(
                    breakToShow = nonEmptyAdBreaks.find { it.type == AdBreak.AdBreakType.POSTROLL }!!,
                    finalDestination = seekEvent.seekDestination
                )
            }
            nonEmptyAdBreaks.isNotEmpty() -> {
                redirectToNewAdBreak(
                    breakToShow = firstUnwatchedAdBreak ?: nonEmptyAdBreaks.first(),
                    finalDestination = seekEvent.seekDestination
                )
            }
            emptyBreakToFake.isNotEmpty() -> {
                handleEmptyAdBreak(
                    breakToFake = emptyBreakToFake.first(),
                    finalDestination = seekEvent.seekDestination
                )
            }
            else -> {
                seekTo(PlaybackPosition.StreamPlaybackPosition(seekEvent.seekDestination), SeekReason.ALLOW)
            }
        }
    }

    /**
     * True when any break contains the destination; the result is logged, and the second any call
     * repeats the same test, so it does not change the outcome.
     */
    private fun determineIfSeekingInToAdBreak(seekRequest: PlaybackEvent.SeekRequest): Boolean {
        return (state.allAdBreaks
            .any { it.contains(seekRequest.seekDestination) }
            .also { Timber.d("Seeking into adbreak? $it") }) &&
                state.allAdBreaks.any { it.contains(seekRequest.seekDestination) }
    }

    /**
     * Recording the slot first lets onAdPodEnd mark this break watched when its pod ends.
     */
    private fun onAdBreakWillStart(event: AdBreakEvent.AdBreakWillStart) {
        state.slotBeingWatched = event.adBreakIndex
        val nextChapterStart = with(AdSkipUtility) { event.adBreak.nextChapterStart(state) }
        val isWatched = state.watchedSlots.contains(event.adBreakIndex)
        val unwatchedBreakToShow = AdSkipUtility.getFirstUnwatchedMidrollAdBreak(state)
        // A break already watched is skipped: a skip event goes to the next chapter start, and on
        // live streams past the last break in a consecutive group. Clearing slotBeingWatched makes
        // onAdPodEnd fall back to indexOf.
        if (isWatched) {
            val finalDestination = if (state.streamType.isLiveStream()) {
                val lastAdInGroup = with(AdSkipUtility) { event.adBreak.findConsecutiveAdBreaks(state.allAdBreaks) }.second
                with(AdSkipUtility) { lastAdInGroup.nextChapterStart(state) }
            } else {
                nextChapterStart
            }
            state.slotBeingWatched = null
            with(AdSkipUtility) { event.adBreak.mapToSkipBreak(finalDestination, state) }.publish(moduleEventsPublisher)
        } else if (showFirstUnwatchedInPlayback &&
            !event.adBreak.isEmpty() &&
            event.adBreak.type != AdBreak.AdBreakType.POSTROLL &&
            unwatchedBreakToShow != null &&
            unwatchedBreakToShow.breakId != event.adBreak.breakId
        ) {
            // The first unwatched midroll plays in place of this one, starting after the chapter
            // that ends before this break; this break's next chapter start is stored in
            // desiredSeekTime for the return. If no branch matches, nothing is published and the
            // break plays normally.
            redirectToNewAdBreak(
                breakToShow = unwatchedBreakToShow,
                startSeekAfter = with(AdSkipUtility) { event.adBreak.previousChapterEnd(state) },
                finalDestination = nextChapterStart
            )
        }
    }

    private fun onAdPodEnd(event: AdBreakEvent.PodEnded, loadedMetadata: LoadedMetadata?) {
        // This flag is true except for an empty preroll pod whose slot is already watched while
        // some slot is watched; it reaches getSnapbackPosition as slotIsNotWatched.
        val wasShortSeekBackwards = if (event.adBreak.isPreRollAndEmpty() && state.watchedSlots.isNotEmpty()) {
            !state.watchedSlots.contains(event.adBreakIndex)
        } else {
            true
        }

        // The elvis right side runs only when slotBeingWatched is null, because add returns a
        // non-null Boolean; the slot is then found by indexOf of the ended break.
        state.slotBeingWatched?.let(state.watchedSlots::add) ?: state.allAdBreaks.indexOf(event.adBreak)
            .let(state.watchedSlots::add)
        state.slotBeingWatched = null
        state.watchedAdBreakIds.add(event.adBreak.breakId)
        // A snapback position overrides any pending redirect destination, and the destination is
        // consumed with a RETURN seek so it fires only once.
        val initialPlaybackPosition = getSnapbackPosition(loadedMetadata, event, wasShortSeekBackwards)
        if (initialPlaybackPosition != null) {
            state.desiredSeekTime = initialPlaybackPosition
        }

        if (state.desiredSeekTime != null) {
            seekTo(state.desiredSeekTime!!, SeekReason.RETURN)
            state.desiredSeekTime = null
        }
        Timber.d(state.toString())
    }

    private fun getSnapbackPosition(
        loadedMetadata: LoadedMetadata?,
        event: AdBreakEvent.PodEnded,
        slotIsNotWatched: Boolean
    ): PlaybackPosition? {
        val initialPlaybackPosition = loadedMetadata?.videoMetadata?.initialPlaybackPosition
        // Snapback applies only to non-VOD loads whose ended pod is a preroll with the flag set;
        // every other case returns null and leaves desiredSeekTime unchanged.
        val isLive = loadedMetadata != null && loadedMetadata.streamType != StreamType.VOD
        val wasPreroll = event.adBreak.isPreRoll() && slotIsNotWatched
        return if (isLive && wasPreroll) {
            // A live-edge start is moved before the ad break sitting at the edge when
            // isAdBreakAtLiveEdgePosition holds, a stream-position start is returned unchanged,
            // and any other start gives null.
            when (initialPlaybackPosition) {
                PlaybackPosition.LiveEdgePosition -> {
                    if (isAdBreakAtLiveEdgePosition(event.time)) {
                        getAdBreakSnapbackPosition(event.time)
                    } else {
                        PlaybackPosition.LiveEdgePosition
                    }
                }
                is PlaybackPosition.StreamPlaybackPosition -> {
                    initialPlaybackPosition
                }
                else -> null
            }
        } else {
            null
        }
    }

    private fun getAdBreakSnapbackPosition(eventTime: StreamTime): PlaybackPosition {
        // The window duration in milliseconds is taken as the live edge, and is asserted non-null
        // because the caller checked it first. With an edge of 3,600,000 and a break there lasting
        // 60,000, the result is the UTC position 3,540,000, one break duration before the edge.
        val windowDuration: Playback.Duration = coordinatorApi.windowDuration.value!!
        val position = Playback.Position(windowDuration.toMilliseconds())
        val ab = with(AdSkipUtility) { state.allAdBreaks.findAdBreakAt(position) }
        return if (ab == null) {
            PlaybackPosition.LiveEdgePosition
        } else {
            PlaybackPosition.LiveStreamPositionUtc(Playback.Position(position.minus(ab.duration).time))
        }
    }

    private fun isAdBreakAtLiveEdgePosition(eventTime: StreamTime): Boolean {
        // Without a window duration there is no edge to test, so snapback falls back to the live
        // edge itself.
        if (coordinatorApi.windowDuration.value == null) {
            return false
        }
        val liveEdgePosition = Playback.Position(coordinatorApi.windowDuration.value!!.toMilliseconds())
        // Only the first preroll's id is checked against the watched ids.
        val preRollWasWatched = state.allAdBreaks.any(AdBreak::isPreRoll) &&
                state.watchedAdBreakIds.contains(state.allAdBreaks.find(AdBreak::isPreRoll)!!.breakId)
        val isLiveStream = state.streamType != StreamType.VOD
        return with(AdSkipUtility) { liveEdgePosition.isInAdBreak(state.allAdBreaks) } && preRollWasWatched && isLiveStream
    }

    private fun updateState(timelineInfo: TimelineInfo) {
        // Watched slots and ids, stream type, slotBeingWatched and desiredSeekTime are kept;
        // watched slots are indices, so they now refer by position to the new break list.
        state.allAdBreaks = timelineInfo.adBreaks
        state.adBreaksWithoutPromo = timelineInfo.adBreaks.filter { !it.hasPromoBreak }
        state.adBreakTimelineEntries = timelineInfo.forecastTimeline.filterIsInstance<TimelineEntry.AdBreakEntry>()
        state.chapterTimelineEntries = timelineInfo.forecastTimeline.filterIsInstance<TimelineEntry.ChapterEntry>()
        Timber.d("Updated State: $state")
    }

    private fun initializeState(timelineInfo: TimelineInfo?) {
        // A null timeline keeps the current state; otherwise every watched set, the pending slot
        // and the destination are reset, and the stream type returns to VOD until the caller
        // assigns it.
        timelineInfo ?: return
        val breaksWithoutPromo = timelineInfo.adBreaks.filter { !it.hasPromoBreak }
        state = AdSkipState(
            allAdBreaks = timelineInfo.adBreaks,
            adBreaksWithoutPromo = breaksWithoutPromo,
            adBreakTimelineEntries = timelineInfo.forecastTimeline.filterIsInstance<TimelineEntry.AdBreakEntry>(),
            chapterTimelineEntries = timelineInfo.forecastTimeline.filterIsInstance<TimelineEntry.ChapterEntry>()
        )
        Timber.d("State: $state")
    }

    private fun handleEmptyAdBreak(
        breakToFake: AdBreak,
        startSeekAfter: Playback.Position? = null,
        finalDestination: Playback.Position
    ) {
        // The empty break is reported as one that could have played, then playback goes straight
        // to the destination; startSeekAfter only selects SKIP over ALLOW.
        with(AdSkipUtility) { breakToFake.mapToEmptyBreakCouldHavePlayed(state) }.publish(moduleEventsPublisher)
        seekTo(
            seekToPosition = PlaybackPosition.StreamPlaybackPosition(finalDestination),
            reason = if (startSeekAfter == null) SeekReason.ALLOW else SeekReason.SKIP
        )
    }

    private fun redirectSeekIfSeekingInToAdBreak(seekRequest: PlaybackEvent.SeekRequest) {
        val ab = state.allAdBreaks.find { it.contains(seekRequest.seekDestination) } ?: return
        val isWatched = state.watchedSlots.contains(state.allAdBreaks.indexOf(ab))
        val isPreroll = ab.isPreRoll()
        // A short backwards seek lands behind the current position by at most REWIND_TIME: from
        // 305 back to 298 inside a break starting at 290 counts if 7 is within REWIND_TIME, and
        // then VOD playback goes to 290 minus REWIND_TIME.
        val seekedBackwards =
            seekRequest.seekDestination < seekRequest.time.streamPosition && seekRequest.time.streamPosition - seekRequest.seekDestination <= REWIND_TIME

        Timber.d("Seeked to middle of of AdBreak. SeekDestination = ${seekRequest.seekDestination}; " +
                "AdBreak = [${ab.breakId}|(${ab.timeOffset} to ${ab.timeOffset + ab.duration}); " +
                "AdBreak is ${if (!isWatched && !isPreroll) "unwatched, redirecting to start" else "watched or preroll; " +
                        "redirecting to end"}")
        // A short backwards seek wins over the watched/preroll case, except for prerolls, which
        // always go to the watched/preroll handling.
        when {
            isPreroll.not() && seekedBackwards -> {
                handleShortBackwardsSeek(ab)
            }
            isWatched || isPreroll -> {
                handleWatchedOrPrerollAdBreak(ab, seekRequest)
            }
            state.streamType.isLiveStream() -> {
                handleLiveStreamAdBreak(ab)
            }
            else -> {
                handleUnwatchedVodAdBreak(ab)
            }
        }
    }

    private fun handleLiveStreamShortBackwardsSeek(adBreak: AdBreak) {
        val firstConsecutiveAdBreak = with(AdSkipUtility) { adBreak.findConsecutiveAdBreaks(state.allAdBreaks) }.first
        // Rewinds to REWIND_TIME before the first break of the consecutive group only while that
        // point lies inside the seekable range; otherwise playback goes past the sought break.
        if (seekableRangeStart <= firstConsecutiveAdBreak.timeOffset.minus(REWIND_TIME) && seekableRangeEnd >= firstConsecutiveAdBreak.timeOffset.minus(REWIND_TIME)) {
            seekTo(createPlaybackPosition(true, firstConsecutiveAdBreak.timeOffset.minus(REWIND_TIME)), SeekReason.ALLOW)
        } else {
            seekTo(createPlaybackPosition(true, with(AdSkipUtility) { adBreak.nextChapterStart(state) }), SeekReason.ALLOW)
        }
    }

    private fun handleShortBackwardsSeek(adBreak: AdBreak) {
        if (state.streamType.isLiveStream()) {
            handleLiveStreamShortBackwardsSeek(adBreak)
        } else {
            seekTo(
                createPlaybackPosition(state.streamType.isLive, adBreak.timeOffset.minus(REWIND_TIME)),
                SeekReason.ALLOW
            )
        }
    }

    private fun handleWatchedOrPrerollAdBreak(adBreak: AdBreak, seekRequest: PlaybackEvent.SeekRequest) {
        // A break containing a promo lets the seek land where requested; any other break sends
        // playback to the next chapter start, and on live streams past the last consecutive break.
        if (adBreak.hasPromoBreak) {
            seekTo(
                createPlaybackPosition(state.streamType.isLiveStream(), seekRequest.seekDestination),
                SeekReason.ALLOW
            )
        } else {
            val nextChapterStart = with(AdSkipUtility) { adBreak.nextChapterStart(state) }
            val lastAdInGroup = if (state.streamType.isLiveStream()) {
                with(AdSkipUtility) { adBreak.findConsecutiveAdBreaks(state.allAdBreaks) }.second
            } else {
                null
            }
            val finalDestination = lastAdInGroup?.let { with(AdSkipUtility) { it.nextChapterStart(state) } } ?: nextChapterStart
            seekTo(createPlaybackPosition(state.streamType.isLiveStream(), finalDestination), SeekReason.ALLOW)
        }
    }

    private fun handleLiveStreamAdBreak(adBreak: AdBreak) {
        // On live streams an unwatched break is played from its start only while its offset lies
        // inside the seekable range; otherwise playback goes past it.
        if (adBreak.timeOffset >= seekableRangeStart && adBreak.timeOffset <= seekableRangeEnd) {
            seekTo(
                createPlaybackPosition(
                    state.streamType.isLiveStream(),
                    with(AdSkipUtility) { adBreak.getStartTriggerTime(state) }
                ),
                SeekReason.ALLOW
            )
        } else {
            seekTo(
                createPlaybackPosition(state.streamType.isLiveStream(), with(AdSkipUtility) { adBreak.nextChapterStart(state) }),
                SeekReason.ALLOW
            )
        }
    }

    private fun handleUnwatchedVodAdBreak(adBreak: AdBreak) {
        // Seeking into an unwatched VOD break restarts it from its start trigger time, so the
        // whole break plays.
        seekTo(
            createPlaybackPosition(state.streamType.isLiveStream(), with(AdSkipUtility) { adBreak.getStartTriggerTime(state) }),
            SeekReason.ALLOW
        )
    }

    private fun redirectToNewAdBreak(
        breakToShow: AdBreak,
        startSeekAfter: Playback.Position? = null,
        finalDestination: Playback.Position
    ) {
        // An empty break is only reported. With startSeekAfter, a show-different-break event is
        // published and the player seeks later; otherwise a FORCE_WATCH seek goes to the break
        // start, capped at its end trigger time. In both non-empty cases the destination is stored
        // as a stream position for onAdPodEnd to return to.
        if (breakToShow.isEmpty()) {
            handleEmptyAdBreak(breakToShow, startSeekAfter, finalDestination)
        } else if (startSeekAfter != null) {
            with(AdSkipUtility) { breakToShow.mapToShowDifferentBreak(startSeekAfter, state) }.publish(moduleEventsPublisher)
            state.desiredSeekTime = PlaybackPosition.StreamPlaybackPosition(finalDestination)
        } else {
            seekTo(
                createPlaybackPosition(
                    state.streamType.isLive,
                    with(AdSkipUtility) { breakToShow.getStartTriggerTime(state) }
                ),
                SeekReason.FORCE_WATCH,
                with(AdSkipUtility) { breakToShow.getEndTriggerTime(state) }
            )
            state.desiredSeekTime = PlaybackPosition.StreamPlaybackPosition(finalDestination)
        }
    }

    private fun seekTo(seekToPosition: PlaybackPosition, reason: SeekReason, cap: Playback.Position? = null) {
        // The cap travels only with FORCE_WATCH and WATCH_DIFFERENT events and is dropped for the
        // other reasons.
        val event = when (reason) {
            SeekReason.FORCE_WATCH -> AdSkipModuleOutputEvent.SeekToForceWatchAdBreak(seekToPosition, cap)
            SeekReason.WATCH_DIFFERENT -> AdSkipModuleOutputEvent.SeekToWatchDifferentAdBreak(seekToPosition, cap)
            SeekReason.RETURN -> AdSkipModuleOutputEvent.SeekToReturn(seekToPosition)
            SeekReason.ALLOW -> AdSkipModuleOutputEvent.SeekToAllowed(seekToPosition)
            SeekReason.SKIP -> AdSkipModuleOutputEvent.SeekToSkipAdBreak(seekToPosition)
        }
        event.publish(moduleEventsPublisher)
    }

    override fun release() {
        // The subject is completed before the subscriptions are disposed, so its subscribers
        // receive onComplete.
        moduleEventsPublisher.onComplete()
        disposables.dispose()
    }

    class Factory(
        private val showFirstUnwatchedInPlayback: Boolean
    ) : AdModule.AdModuleFactory {
        /**
         * Each built module gets the same show-first-unwatched setting.
         */
        override fun build(coordinatorApi: CoordinatorModuleApi): AdSkipModule {
            return AdSkipModule(coordinatorApi, showFirstUnwatchedInPlayback)
        }
    }

    companion object {
        const val TRIGGER_TIME_VARIANCE = 1000L
        val TIME_OFFSET_BETWEEN_TRIGGER_TIMES = Playback.Duration(0.001)
        /**
         * Both the backwards distance that counts as a short rewind and how far before a break
         * such a rewind lands.
         */
        val REWIND_TIME = Playback.Duration(10000L)
    }
}
