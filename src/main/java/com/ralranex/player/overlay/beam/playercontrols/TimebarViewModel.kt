/*
 * Keeps the timebar's LiveData in step with two sources: player progress, posted from
 * onPlayheadUpdate, and the user's scrub, trick-play and skip gestures, which set values directly.
 * skipActionManager decides between them. While it reports a scrub or a fast-forward/rewind,
 * player updates still change the duration but leave the playhead to the gesture. A finished scrub
 * or trick play hides the timestamp and requests a user seek. Ad state, first frame and
 * playback-info resolution recompute which timebar parts show.
 */
package com.ralranex.player.overlay.beam.playercontrols

import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.SeekBarThemeStyling
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.metadataupdater.ContentMetaDataUpdater
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.ui.Point
import com.veltavo.player.ui.common.ui.Rect
import com.veltavo.player.ui.common.util.TimeFormatter
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager

/**
 * The timebar's data and actions: playhead and duration follow the player's progress, scrubbing
 * and trick play move the playhead shown, and a finished scrub seeks the player there.
 */
internal class TimebarViewModel(
    private val overlayId: String,
    private val formatter: TimeFormatter,
    private val playerControlsOverlayConfig: PlayerControlsOverlayConfig,
    private val skipActionManager: SkipActionManager,
    playerId: PlayerId,
    eventConsumer: EventConsumer,
    overlayDispatcher: OverlayEventDispatcher,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    messageDispatcher: MessageDispatcher,
    playerControlsVisibilityManager: OverlayVisibilityManager<PlayerControlsVisibilityManager.VisibilityAnimationType>,
    contentMetaDataUpdater: ContentMetaDataUpdater,
) : BasePlayerControlsViewModel(
    playerId = playerId,
    id = overlayId,
    eventConsumer = eventConsumer,
    playerCallbacks = playerOverlayCallbacks,
    visibilityManager = playerControlsVisibilityManager,
    overlayEventDispatcher = overlayDispatcher,
    config = playerControlsOverlayConfig,
    contentMetaDataUpdater = contentMetaDataUpdater,
    messageDispatcher = messageDispatcher,
),
    TimebarContract.DataBindings,
    TimebarContract.ViewActionDelegate {

    override val timebarDurationMS = MutableLiveData<ContentTime>()
    override val timebarPlayheadMS = MutableLiveData<ContentTime>()
    override val liveEdgeDurationMS = MutableLiveData<ContentTime>()
    override val durationTimeStamp = MutableLiveData<String>()
    override val playheadTimestampLabel = MutableLiveData<String>()
    /**
     * Starts from VisibilityState's defaults until the first updateVisibility call.
     */
    override val visibilityState = MutableLiveData(TimebarContract.VisibilityState())
    override val seekbarStyling = MutableLiveData<SeekBarThemeStyling>()
    override val timeBarPlayedAndScrubberColour = MutableLiveData<Int>()
    override val liveStreamTimebarUnplayedColour = MutableLiveData<Int>()
    /**
     * The playhead timestamp shows only between the start of a scrub or trick play and its stop.
     */
    override val playheadTimestampVisibility = MutableLiveData(false)
    override val timebarPlayheadPositionPlaceholderViewVisibility = MutableLiveData(false)
    override val emptyAdBreakContentTimeStarts = MutableLiveData<List<ContentTime>>(emptyList())
    override val adBreaksWithContentTimeStarts = MutableLiveData<List<Pair<AdBreakRange, ContentTime>>>(emptyList())
    /**
     * Seeded with the configured skip-forward duration in milliseconds.
     */
    override val keyTimeIncrementValue = MutableLiveData(playerControlsOverlayConfig.skipForwardDurationMs)

    private var timebarRectProvider: (() -> Rect)? = null
    private var scrubberCoordinatesProvider: (() -> Point)? = null
    /**
     * Duration in milliseconds from the latest player update; it stays 0 until the first update
     * arrives.
     */
    private var contentDurationMs = 0L

    /**
     * This init comes after the property initializers, so every LiveData exists before
     * initEventObservers can deliver events.
     */
    init {
        initEventObservers()
    }

    /**
     * super is called first, so updateVisibility reads isAdPlaying after the base class has
     * handled the event. The same order holds in the two hooks below.
     */
    override fun onPlaybackInfoResolutionEnd(playable: Playable?) {
        super.onPlaybackInfoResolutionEnd(playable)
        updateVisibility()
    }

    override fun onFirstFrameRender(firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        super.onFirstFrameRender(firstFrameRenderEvent)
        updateVisibility()
    }

    override fun onAdPlayingChanged(isAdPlaying: Boolean) {
        super.onAdPlayingChanged(isAdPlaying)
        updateVisibility()
    }

    /** Runs on the thread the player's events come on, so the values are posted. */
    override fun onPlayheadUpdate(contentPlayheadMs: Long, contentDurationMs: Long) {
        // The this. prefix is needed because the parameter shadows the field.
        this.contentDurationMs = contentDurationMs
        // Example: an update with 65000 and 3600000 posts a duration of 3600000 ms. The playhead
        // moves to 65000 only if no scrub or fast-forward/rewind is in progress.
        timebarDurationMS.postValue(ContentTime(contentDurationMs))
        durationTimeStamp.postValue(formatter.formatMillis(contentDurationMs))
        // While the user scrubs, the bar shows the scrub position rather than the player's.
        if (!skipActionManager.isScrubbing() && !skipActionManager.isFFWDorRWDinProgress()) {
            timebarPlayheadMS.postValue(ContentTime(contentPlayheadMs))
            playheadTimestampLabel.postValue(formatter.formatMillis(contentPlayheadMs))
        }
    }

    /**
     * Gesture handlers assign value, which LiveData allows only on the main thread, so they must
     * be called there.
     */
    override fun scrubStart(scrubberPoint: Point, toPositionMS: ContentTime) {
        // skipActionManager receives every scrub step, and its isScrubbing answer is what
        // onPlayheadUpdate checks.
        skipActionManager.onScrubStart(toPositionMS.timeMs)
        showScrubPosition(toPositionMS)
    }

    override fun scrubMove(scrubberPoint: Point, toPositionMS: ContentTime) {
        skipActionManager.onScrubMove(toPositionMS.timeMs)
        showScrubPosition(toPositionMS)
    }

    override fun scrubStop(scrubberPoint: Point, toPositionMS: ContentTime) {
        // Hides the label and seeks; the playhead LiveData is not reset here and keeps the scrub
        // position.
        skipActionManager.onScrubStop(toPositionMS.timeMs)
        playheadTimestampVisibility.value = false
        seekTo(toPositionMS)
    }

    /**
     * Trick play does not notify skipActionManager; onPlayheadUpdate holds the playhead during it
     * only through isFFWDorRWDinProgress. A null position shows nothing.
     */
    override fun trickplayStart(scrubberPoint: Point, toPositionMS: ContentTime?) {
        toPositionMS?.let { showScrubPosition(it) }
    }

    override fun trickplayMove(scrubberPoint: Point, toPositionMS: ContentTime) {
        showScrubPosition(toPositionMS)
    }

    /**
     * With a null position the label is hidden but no seek is made.
     */
    override fun trickplayStop(scrubberPoint: Point, toPositionMS: ContentTime?) {
        playheadTimestampVisibility.value = false
        toPositionMS?.let { seekTo(it) }
    }

    /**
     * Moves only the drawn playhead; it neither updates the label nor requests a seek.
     */
    override fun skipAction(toPositionMs: Long) {
        timebarPlayheadMS.value = ContentTime(toPositionMs)
    }

    /**
     * Each call replaces the previously stored provider.
     */
    override fun setTimebarRectProvider(callback: () -> Rect) {
        timebarRectProvider = callback
    }

    override fun setScrubberCoordinatesProvider(callback: () -> Point) {
        scrubberCoordinatesProvider = callback
    }

    override fun timebarInitialized(scrubberPoint: Point?) {
        updateVisibility()
    }

    private fun showScrubPosition(position: ContentTime) {
        timebarPlayheadMS.value = position
        playheadTimestampLabel.value = formatter.formatMillis(position.timeMs)
        playheadTimestampVisibility.value = true
    }

    private fun seekTo(position: ContentTime) {
        // Sent as a user seek to a content-time position, tagged with this overlay's id.
        playerOverlayCallbacks.requestSeek(
            overlayId,
            PlaybackPosition.ContentPlaybackPosition(position),
            seekInitiator = SeekInitiator.USER,
        )
    }

    /** The timebar shows with content; during an ad it stays hidden. */
    private fun updateVisibility() {
        // All three parts share one flag, so they never show separately: with isAdPlaying true,
        // the duration label, bar and scrubber all hide together.
        val visible = !isAdPlaying
        visibilityState.value = TimebarContract.VisibilityState(
            durationLabelVisibility = visible,
            timebarVisibility = visible,
            scrubberVisibility = visible,
        )
    }
}
