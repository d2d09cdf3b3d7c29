/*
 * Caches playback state from reporting events so that subclasses and the extension readers can use
 * it. onEventData stores the session id from every event. It then hands playback payloads to
 * private handlers that record the content metadata, the selected audio and text tracks, and the
 * playhead positions. This class only overwrites these fields and never resets them, so each keeps
 * its latest value. Subclasses call this onEventData first, so their own logic sees the cached
 * values already updated.
 */
package com.veltavo.player.eventmanager

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.extension.fromMillisecondsToSeconds
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.veltavo.player.reporting.model.PlaybackEventReportData
import com.veltavo.player.tracks.Track

open class PlaybackStateEventManager : EventsManager {

    var contentMetadata: ContentMetadata? = null
    var selectedAudioTrack: Track.AudioTrack? = null
    var selectedTextTrack: Track.TextTrack? = null

    /**
     * Replaced on every event, and a null session id from the event becomes an empty string.
     */
    var playbackSessionId: String = ""

    /**
     * Each playhead value stays 0.0 until the first event that carries playhead data arrives.
     */
    var playheadContentPositionInSeconds: Double = 0.0
    var playheadStreamPositionInSeconds: Double = 0.0
    var pdtDataInSeconds: Double = 0.0

    private fun onPlaybackInitiatedEvent(playbackInitiatedEvent: PlaybackStateEvent.PlaybackInitiatedEvent) {
        contentMetadata = playbackInitiatedEvent.contentMetadata
    }

    private fun onSelectedAudioTrackChangeEvent(playbackEvent: SelectedAudioTrackChangeEvent) {
        this.selectedAudioTrack = playbackEvent.selectedAudioTrack
    }

    private fun onSelectedTextTrackChangeEvent(playbackEvent: SelectedTextTrackChangeEvent) {
        this.selectedTextTrack = playbackEvent.selectedTextTrack
    }

    /**
     * Converts all three values with fromMillisecondsToSeconds: the content and stream positions
     * are read through timeMs, while pdtData is converted directly.
     */
    private fun updateCachedPlayhead(playheadData: PlayheadData) {
        playheadContentPositionInSeconds = playheadData.contentPlayheadMs.timeMs.fromMillisecondsToSeconds()
        playheadStreamPositionInSeconds = playheadData.streamPlayheadMs.timeMs.fromMillisecondsToSeconds()
        pdtDataInSeconds = playheadData.pdtData.fromMillisecondsToSeconds()
    }

    override fun flush() {
        super.flush()
    }

    override fun onEventData(eventReportData: EventReportData) {
        // Set before the type check, so even events that are otherwise ignored overwrite the
        // session id.
        playbackSessionId = eventReportData.playbackSessionId ?: ""

        when (eventReportData) {
            is PlaybackEventReportData -> {
                val event = eventReportData.payload
                // First-frame, seek-start, seek-end and progress events all refresh the playhead
                // cache, and the seek events use their currentPlayheadData. Other payload types
                // fall through to the empty branch.
                when (event) {
                    is PlaybackStateEvent.PlaybackInitiatedEvent -> onPlaybackInitiatedEvent(event)
                    is PlaybackStateEvent.FirstFrameRenderEvent -> updateCachedPlayhead(event.playheadData)
                    is PlaybackStateEvent.SeekStartEvent -> updateCachedPlayhead(event.currentPlayheadData)
                    is PlaybackStateEvent.SeekEndEvent -> updateCachedPlayhead(event.currentPlayheadData)
                    is PlaybackProgressEvent -> updateCachedPlayhead(event.playheadData)
                    is SelectedAudioTrackChangeEvent -> onSelectedAudioTrackChangeEvent(playbackEvent = event)
                    is SelectedTextTrackChangeEvent -> onSelectedTextTrackChangeEvent(playbackEvent = event)
                    else -> {}
                }
            }
            else -> {}
        }
    }

    override fun onInstrumentationData(data: InstrumentationFlowReportData) {
        super.onInstrumentationData(data)
    }
}
