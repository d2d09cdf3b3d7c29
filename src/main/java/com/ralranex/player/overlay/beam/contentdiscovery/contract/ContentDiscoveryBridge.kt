package com.ralranex.player.overlay.beam.contentdiscovery.contract

import android.annotation.SuppressLint
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.utils.PlayerTimeUtilities
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayConfig
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.disposables.CompositeDisposable

@SuppressLint("CheckResult")
internal class ContentDiscoveryBridge(
    eventConsumer: EventConsumer,
    private val overlayConfig: ContentDiscoveryOverlayConfig,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    private val visibilityManager: OverlayVisibilityManager<Boolean>,
) : ContentDiscoveryContract {

    private var currentTimeline: Timeline? = null
    private var contentMetadata: ContentMetadata? = null
    /**
     * Set when a dismiss is requested mid-animation. The animation-end listener applies it and
     * clears it, so only one deferred hide ever runs.
     */
    private var isDismissOverlayOnPending = false

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override val playheadDataObservable = eventConsumer.playbackProgressObservable.map { it.playheadData }
    override val playbackEventObservable: Observable<PlaybackEvent> = eventConsumer.playbackStateEventsObservable.map { it }
    override val seekableRangeObservable: BehaviorSubject<LongRange> = BehaviorSubject.create()
    override val contentMetadataUpdateObservable: BehaviorSubject<ContentMetadata> = BehaviorSubject.create()

    init {
        val timelineDisposable = eventConsumer.timelineUpdateObservable
            .subscribe {
                currentTimeline = it.timeline
                maybeUpdateSeekableRangeObservable()
            }
        compositeDisposable.add(timelineDisposable)

        visibilityManager.registerAnimationEndListener {
            if (isDismissOverlayOnPending) {
                visibilityManager.requestOverlayVisibilityChange(false)
                isDismissOverlayOnPending = false
            }
        }
    }

    override fun dismissOverlay() {
        // The overlay is hidden right away only once the animation has finished. Otherwise the
        // hide waits for the animation-end listener.
        if (visibilityManager.isAnimationFinished) {
            visibilityManager.requestOverlayVisibilityChange(false)
        } else {
            isDismissOverlayOnPending = true
        }
    }

    override fun seekTo(position: PlaybackPosition) {
        // Only content positions are range-checked and converted to stream positions. Any other
        // position type is forwarded unchanged.
        if (position is PlaybackPosition.ContentPlaybackPosition) {
            // A null result means no seek is requested at all.
            getValidSeekPosition(position)?.let {
                playerOverlayCallbacks.requestSeek(
                    overlayId = overlayConfig.id,
                    position = it,
                    seekInitiator = SeekInitiator.USER,
                )
            }
        } else {
            playerOverlayCallbacks.requestSeek(
                overlayId = overlayConfig.id,
                position = position,
                seekInitiator = SeekInitiator.USER,
            )
        }
    }

    override fun loadContent(contentMetadata: ContentMetadata) {
        playerOverlayCallbacks.requestLoad(
            overlayConfig.id,
            contentMetadata,
            true,
        )
    }

    /**
     * Stream position vs media position:
     * Stream position: time value from the media source, starting at zero. For VOD this typically starts at zero, and for live it may start at zero or a window position.
     * Media position: time value from presentation (i.e. player seek bar value), which in beam typically starts from the beginning of the program, even if the program is a live program that has started. It starts at zero and can advance into the future into scheduled content of the arriving program.
     *
     * The seek bar value, and a user's desired seek position are represented in Media Position. We convert this value to Stream position which view/player needs.
     */
    private fun getValidSeekPosition(position: PlaybackPosition.ContentPlaybackPosition): PlaybackPosition? {
        val seekableRange = seekableRangeObservable.value
        // The seekable range is in media (seek-bar) positions, so the check runs before
        // conversion. A position outside the range, or no range yet, gives null.
        if (seekableRange != null && position.positionMs.timeMs in seekableRange) {
            // Without a program start time the conversion cannot be done, so the seek is dropped.
            val scheduledStartPositionMs = PlayerTimeUtilities.getProgramStartTime(contentMetadata) ?: return null
            // With no timeline or no window start, the window is assumed to begin at the scheduled
            // program start.
            val windowStartTimeMs = currentTimeline?.windowStartTimeMs ?: scheduledStartPositionMs
            return PlaybackPosition.ContentPlaybackPosition(
                ContentTime(
                    timeMs = PlayerTimeUtilities.convertRelativePositionToStreamPosition(
                        position.positionMs.timeMs,
                        scheduledStartPositionMs,
                        windowStartTimeMs,
                    ),
                ),
            )
        }
        return null
    }

    private fun handleTimelineUpdateEvent(timeline: Timeline, contentMetadata: ContentMetadata): LongRange {
        // Unlike seek conversion, a missing program start falls back to 0 here instead of
        // aborting.
        val scheduledStartPositionMs = PlayerTimeUtilities.getProgramStartTime(contentMetadata) ?: 0L
        val streamStart = timeline.windowStartTimeMs ?: scheduledStartPositionMs
        // For example, a window start of 1_000 and a duration of 60_000 give a stream end of
        // 61_000.
        val streamEnd = streamStart + timeline.durationMs.durationMs
        // A missing program end leaves the range unbounded by the schedule.
        val scheduledEndPositionMs = PlayerTimeUtilities.getProgramEndTime(contentMetadata) ?: Long.MAX_VALUE

        /**
         * The timeline start value has to be converted to media position (seek bar position)
         */
        return PlayerTimeUtilities.getStreamSeekableRangeRelativeToScheduledStart(
            streamStart,
            streamEnd,
            scheduledStartPositionMs,
            scheduledEndPositionMs,
        )
    }

    private fun maybeUpdateSeekableRangeObservable() {
        // The range is published only once both a timeline and metadata exist, whichever arrives
        // second.
        val timeline = currentTimeline ?: return
        val contentMetadata = contentMetadata ?: return

        seekableRangeObservable.onNext(handleTimelineUpdateEvent(timeline, contentMetadata))
    }

    internal fun onContentMetadataUpdated(contentMetadata: ContentMetadata) {
        this.contentMetadata = contentMetadata
        contentMetadataUpdateObservable.onNext(contentMetadata)
        currentTimeline?.let {
            maybeUpdateSeekableRangeObservable()
        }
        // Every metadata update also hides the overlay, deferred if an animation is running.
        dismissOverlay()
    }

    internal fun release() {
        compositeDisposable.clear()
    }
}
