/*
 * Keeps the playback state that playback report mapping reads, and emits the mapped payloads for
 * every incoming event. onEventData first updates fields from the event payload, then maps the
 * report with this manager and emits each non-null payload. Buffering causes work as a handoff:
 * state events set the cause for the next buffering start, and a buffering start copies it into
 * the cause for the matching end. Progress events drive a three-state content-complete machine
 * against a position taken from the first frame's stream info.
 */
package com.veltavo.player.eventmanager

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent.BufferingEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.BufferingStartEvent
import com.veltavo.player.common.events.PlaybackStateEvent.FirstFrameRenderEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionStartEvent
import com.veltavo.player.common.events.PlaybackStateEvent.SeekEndEvent
import com.veltavo.player.common.events.PlaybackStateEvent.SeekStartEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.extension.fromMillisecondsToSeconds
import com.veltavo.player.reporting.ISDKEventEmitter
import com.veltavo.player.reporting.map
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.PlaybackEventReportData
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer.PlaybackBufferV1Type

class PlaybackEventsManager(
    private val eventEmitter: ISDKEventEmitter,
) : PlaybackStateEventManager() {
    var playlistId: String? = null
        private set
    var playable: Playable? = null
        private set
    var seekInitiator = SeekInitiator.APP
        private set
    /**
     * Updated only when a seek start carries a position; otherwise it keeps the previous seek's
     * value.
     */
    var intendedSeekPositionInSeconds: Double = 0.0
        private set
    /**
     * Playhead position in ms at which content counts as complete; null when neither
     * videoAboutToEndMs nor a main period is available.
     */
    var contentCompletePositionMs: Long? = null
        private set
    var contentCompleteState: ContentCompleteState = ContentCompleteState.NOT_PUBLISH
        private set
    /**
     * LOAD after resolution start, NETWORK after first frame or seek end, SEEK during a seek,
     * TRACK_CHANGE after a track switch.
     */
    var triggerForNextBufferingStart = PlaybackBufferV1Type.LOAD
        private set
    /**
     * Frozen at buffering start, so changes during buffering do not alter how its end is reported.
     */
    var triggerForNextBufferingEnd = PlaybackBufferV1Type.LOAD
        private set
    /**
     * Primary stream periods sorted by start; set at resolution end and replaced by the first
     * frame's stream info.
     */
    var currentPlaybackVideoPeriods: List<StreamInfo.Period>? = null
        private set

    override fun onEventData(eventReportData: EventReportData) {
        super.onEventData(eventReportData)
        when (eventReportData) {
            is PlaybackEventReportData -> {
                when (eventReportData.payload) {
                    is PlaybackInfoResolutionStartEvent -> onPlaybackInfoResolutionStartEvent()
                    is PlaybackInfoResolutionEndEvent -> onPlaybackInfoResolutionEndEvent(
                        eventReportData.payload,
                    )
                    is FirstFrameRenderEvent -> onFirstFrameRenderEvent(eventReportData.payload)
                    is BufferingStartEvent ->
                        triggerForNextBufferingEnd = triggerForNextBufferingStart
                    is BufferingEndEvent ->
                        triggerForNextBufferingStart = if (
                            triggerForNextBufferingStart == PlaybackBufferV1Type.TRACK_CHANGE
                        ) {
                            PlaybackBufferV1Type.NETWORK
                        } else {
                            triggerForNextBufferingStart
                        }
                    is SeekStartEvent -> {
                        seekInitiator = eventReportData.payload.seekInitiator
                        onSeekEvent(
                            isSeekStart = true,
                            (eventReportData.payload as SeekStartEvent).intendedSeekPosition,
                        )
                    }
                    is SeekEndEvent -> onSeekEvent(isSeekStart = false)
                    is SelectedAudioTrackChangeEvent -> onSelectedTrackChangeEvent()
                    is SelectedTextTrackChangeEvent -> onSelectedTrackChangeEvent()
                    is PlaybackProgressEvent -> onPlaybackProgressEvent(eventReportData.payload)
                    else -> {}
                }
            }
            else -> {}
        }
        // Mapping runs after the state updates above, so payloads for this event already see the
        // new triggers, periods and complete state.
        eventReportData.map(this).forEach { payload ->
            payload?.let(eventEmitter::emitPayload)
        }
    }

    private fun onPlaybackInfoResolutionStartEvent() {
        triggerForNextBufferingStart = PlaybackBufferV1Type.LOAD
    }

    private fun onPlaybackInfoResolutionEndEvent(playbackEvent: PlaybackInfoResolutionEndEvent) {
        playable = playbackEvent.playable
        // Both values come from the primary stream and are null when the playable or its stream
        // info is missing.
        playlistId = playable?.getStreamInfo(StreamInfo.Type.PRIMARY)?.playlistId
        currentPlaybackVideoPeriods = playable
            ?.getStreamInfo(StreamInfo.Type.PRIMARY)
            ?.periods?.sortedBy { it.start }
    }

    private fun onFirstFrameRenderEvent(firstFrameRenderEvent: FirstFrameRenderEvent) {
        // Stream info at first frame overrides the values set at resolution end.
        playlistId = firstFrameRenderEvent.streamInfo.playlistId
        currentPlaybackVideoPeriods = firstFrameRenderEvent.streamInfo.periods?.sortedBy { it.start }
        // Example: with no videoAboutToEndMs and main periods starting at 0 (duration 60000) and
        // 60000 (duration 30000), the last main period ends at 90000 ms; periods of other types
        // are skipped.
        contentCompletePositionMs =
            firstFrameRenderEvent.streamInfo.videoAboutToEndMs ?: firstFrameRenderEvent.streamInfo.periods
                ?.filter { it.type == "main" }
                ?.maxByOrNull { it.start }
                ?.let { it.start + it.duration }
        // After first frame, buffering is attributed to the network until a seek or track change
        // says otherwise.
        triggerForNextBufferingStart = PlaybackBufferV1Type.NETWORK
    }

    private fun onSeekEvent(
        isSeekStart: Boolean,
        intendedSeekPosition: StreamTime? = null,
    ) {
        if (isSeekStart) {
            // A seek start without a position leaves the earlier intended position in place.
            intendedSeekPosition?.let {
                intendedSeekPositionInSeconds = intendedSeekPosition.value.fromMillisecondsToSeconds()
            }
        }
        // A seek start marks the next buffering as SEEK; a seek end falls back to NETWORK.
        triggerForNextBufferingStart = if (isSeekStart) {
            PlaybackBufferV1Type.SEEK
        } else {
            PlaybackBufferV1Type.NETWORK
        }
    }

    private fun onSelectedTrackChangeEvent() {
        triggerForNextBufferingStart = PlaybackBufferV1Type.TRACK_CHANGE
    }

    private fun onPlaybackProgressEvent(playbackProgressEvent: PlaybackProgressEvent) {
        // Local copy so the nullable mutable field can be smart-cast for the comparison.
        val contentCompletePosition = contentCompletePositionMs
        if (contentCompletePosition != null &&
            playbackProgressEvent.playheadData.contentPlayheadMs.timeMs >= contentCompletePosition
        ) {
            // Example: the first progress at or past the position moves NOT_PUBLISH to
            // READY_TO_PUBLISH, the next to PUBLISHED, and later ones keep PUBLISHED, so
            // READY_TO_PUBLISH lasts for exactly one progress event.
            when (contentCompleteState) {
                ContentCompleteState.NOT_PUBLISH ->
                    contentCompleteState = ContentCompleteState.READY_TO_PUBLISH
                ContentCompleteState.READY_TO_PUBLISH ->
                    contentCompleteState = ContentCompleteState.PUBLISHED
                ContentCompleteState.PUBLISHED -> Unit
            }
        } else {
            // Progress before the position, or with no position known, resets the state, so
            // seeking back and reaching the end again repeats the cycle.
            contentCompleteState = ContentCompleteState.NOT_PUBLISH
        }
    }

    enum class ContentCompleteState {
        NOT_PUBLISH,
        READY_TO_PUBLISH,
        PUBLISHED,
    }
}
