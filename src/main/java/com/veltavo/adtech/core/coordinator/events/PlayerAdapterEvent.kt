package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ObstructingView
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.core.models.PlayerEventInitiator
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.SsaiProvider
import com.veltavo.adtech.core.models.StreamRequest
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata

/**
 * Sealed class representing the set of events that a client's player adapter is able to send.
 */
sealed class PlayerAdapterEvent {

    // - PlayheadEvent calls

    data class Buffered(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    /**
     * Every event in this block implements PlayheadEvent, so consumers can read position without
     * matching each subtype.
     */
    data class Buffering(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    data class CastConnected(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    data class Exit(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    data class Pause(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    data class Play(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    data class PlayerErrored(override val position: Playback.Position, val playerError: PlayerError) : PlayerAdapterEvent(), PlayheadEvent
    data class Progress(override val position: Playback.Position, val mediaDuration: Playback.Duration) : PlayerAdapterEvent(), PlayheadEvent
    /**
     * position is where the playhead sits when the seek is asked for, and destination is its
     * target.
     */
    data class SeekRequested(override val position: Playback.Position, val destination: Playback.Position, val initiator: PlayerEventInitiator) : PlayerAdapterEvent(), PlayheadEvent
    data class Seeking(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    data class Seeked(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    data class StreamComplete(override val position: Playback.Position) : PlayerAdapterEvent(), PlayheadEvent
    data class SeekableRangeEvent(
        override val position: Playback.Position,
        val startTime: Playback.Position,
        val endTime: Playback.Position
    ) : PlayerAdapterEvent(), PlayheadEvent

    /**
     * Fired when the close caption settings have been updated for the Player.
     *
     * @param settings - The [ClosedCaptionSettings] representing the player data after the closed caption
     * settings have changed.
     */
    data class ClosedCaptionsChanged(override val position: Playback.Position, val settings: ClosedCaptionSettings): PlayerAdapterEvent(), PlayheadEvent

    /**
     * Fired when the obstructing views have been changed over a player.
     *
     * @param obstructions - The [ObstructingView] list representing the views currently covering the player view.
     */
    data class AdObstructingChanged(override val position: Playback.Position, val obstructions: List<ObstructingView>) : PlayerAdapterEvent(), PlayheadEvent

    /**
     *  Fired when the full screen status has been changed over a player.
     *
     *  @param isFullScreen - A Boolean flag representing the updated state of the full screen status.
     */
    data class FullScreenChanged(override val position: Playback.Position, val isFullScreen: Boolean) : PlayerAdapterEvent(), PlayheadEvent

    /**
     * Fired when the volume has been changed over a player.
     */
    data class VolumeChanged (override val position: Playback.Position, val level: Float) : PlayerAdapterEvent(), PlayheadEvent

    /**
     * Fired when the quality of the stream has been changed over a player.
     */
    data class StreamQualityChanged(override val position: Playback.Position, val resolution: Dims, val bitRate: Int) : PlayerAdapterEvent(), PlayheadEvent

    /**
     * Fired when the audio language of the stream has been changed over a player.
     */
    data class AudioLanguageChanged(override val position: Playback.Position, val audioLanguage: String) : PlayerAdapterEvent(), PlayheadEvent

    // - StreamRequest calls
    data class StreamRequested(override val isLiveStream: Boolean, override val videoId: String, override val playbackId: String, override val playbackStartType: PlaybackStartType, override val initialStreamMode: StreamType) : PlayerAdapterEvent(), StreamRequest
    /**
     * Has the same fields as StreamRequested, but data-class equality also compares the class, so
     * the two are never equal even with identical values.
     */
    data class ContentMetadataRequested(override val isLiveStream: Boolean, override val videoId: String, override val playbackId: String, override val playbackStartType: PlaybackStartType, override val initialStreamMode: StreamType) : PlayerAdapterEvent(), StreamRequest

    /**
     * This is not a PlayheadEvent or StreamRequest, so handlers that branch on those interfaces
     * skip it. clientStreamType defaults to null, so callers may omit it.
     */
    data class LoadedPlaybackMetadata(val videoMetadata: VideoMetadata, val playbackResponse: PlaybackResponse?, val ssaiProvider: SsaiProvider?, val playbackStartType: PlaybackStartType, val streamType: StreamType, val playlistId : String?, val clientStreamType: String? = null) : PlayerAdapterEvent()
    {
        /**
         * Replaces the generated toString so the log shows only the forecast timeline's size
         * rather than every entry. playlistId is left out, but equals and hashCode still cover
         * every property.
         */
        override fun toString(): String {
            // This is null when either playbackResponse or its forecastTimeline is null, and the
            // message then shows "null".
            val forecastSize = this.playbackResponse?.forecastTimeline?.size
            val provider = this.ssaiProvider
            val streamType = this.streamType.toString()
            val startType = this.playbackStartType.toString()
            val metadata = this.videoMetadata.toString()
            val clientStreamType = this.clientStreamType
            return "Loaded Metadata: timeline size = $forecastSize / $provider / ${streamType} / ${startType} / ${metadata} / $clientStreamType"
        }
    }

    /**
     * Like LoadedPlaybackMetadata, this implements neither PlayheadEvent nor StreamRequest.
     */
    data class StreamingSessionStarted(val session: SessionMetadata) : PlayerAdapterEvent()
}
