/*
 * Declares the surface that a Mux tracker implementation has to provide: callbacks for player
 * lifecycle, playback state, renderer, network, DRM, cast, range and timeline events, plus mutable
 * properties describing the current player and source. Callers push events in through these
 * methods and set the properties directly. The interface itself fixes no order of calls.
 */
package com.veltavo.mux.tracker

import com.veltavo.mux.model.VideoSize
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.CdnChangedEvent
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.VideoRendererEvent

interface MuxTrackerContract {

    fun onStop()

    fun onDestroy()

    fun onError(event: PlaybackStateEvent.ErrorEvent)

    fun onBufferingStart(event: PlaybackStateEvent.BufferingStartEvent)

    fun onBufferingEnd(event: PlaybackStateEvent.BufferingEndEvent)

    fun onSeekStart(event: PlaybackStateEvent.SeekStartEvent)

    fun onSeekEnd(event: PlaybackStateEvent.SeekEndEvent)

    fun onPlaying(event: PlaybackStateEvent.PlayingEvent)

    fun onPaused(event: PlaybackStateEvent.PausedEvent)

    fun onPlaybackInfoResolutionStart(event: PlaybackStateEvent.PlaybackInfoResolutionStartEvent)

    fun onPlaybackInfoResolutionEnd(event: PlaybackStateEvent.PlaybackInfoResolutionEndEvent)

    /**
     * Takes width and height as separate Int values, while the playerDims property below holds a
     * VideoSize.
     */
    fun onPlayerSizeChanged(width: Int, height: Int)

    fun onCdnChanged(event: CdnChangedEvent)

    fun onVideoRendererEvent(event: VideoRendererEvent)

    fun onAudioRendererEvent(event: AudioRendererEvent)

    /**
     * Each of the five network load outcomes (canceled, completed, concluded, error, started) has
     * its own callback taking the matching NetworkRequestEvent subtype.
     */
    fun onNetworkLoadCanceled(event: NetworkRequestEvent.LoadCanceledEvent)

    fun onNetworkLoadCompleted(event: NetworkRequestEvent.LoadCompletedEvent)

    fun onNetworkLoadConcluded(event: NetworkRequestEvent.LoadConcludedEvent)

    fun onNetworkLoadError(event: NetworkRequestEvent.LoadErrorEvent)

    fun onNetworkLoadStarted(event: NetworkRequestEvent.LoadStartedEvent)

    /**
     * These are declared as var, so an implementation must keep them both readable and writable by
     * callers.
     */
    var durationMillis: Long
    var playHeadPositionMillis: Long
    var playerDims: VideoSize
    var videoSourceCodec: String
    var videoSourceBitrate: Int
    var videoSourceFramerate: Float
    var sourceVideoDims: VideoSize
    /**
     * fullScreen is typed as a String rather than a Boolean.
     */
    var fullScreen: String
    var contentMimeType: String

    fun onPlaybackProgressUpdate(event: PlaybackProgressEvent)

    fun onPlaybackSessionInvalidatedEvent(event: PlaybackStateEvent.PlaybackSessionInvalidatedEvent)

    fun onPlaybackInitiatedEvent(event: PlaybackStateEvent.PlaybackInitiatedEvent)

    fun onDrmConfigurationChangedEvent(event: DrmConfigurationChangedEvent)

    /**
     * Receives only whether the change came from the user, with no details of the track itself.
     */
    fun onSelectedTrackChanged(isUserSelection: Boolean)

    fun onActiveRangeChangeEvent(event: RangeChangeEvent.ActiveRangeChangeEvent)

    fun onTimelineUpdatedEvent(event: TimelineUpdatedEvent)

    fun onPlaybackComplete(event: PlaybackStateEvent.PlaybackCompleteEvent)

    fun onPlaybackSessionEnd(event: PlaybackStateEvent.PlaybackSessionEndEvent)

    fun onRecoverySuccessful(event: PlaybackStateEvent.RecoverySuccessfulEvent)

    fun onCastStateEvent(castState: CastSessionStateEvent)

    fun onFirstFrameRender(event: PlaybackStateEvent.FirstFrameRenderEvent)

    /**
     * Takes the parent PlaybackStateEvent type, whereas the methods above each take one specific
     * subtype such as ErrorEvent or PlayingEvent.
     */
    fun onPlaybackStateEvent(event: PlaybackStateEvent)

    fun onListeningModeStateChangeEvent(event: ListeningModeStateChangeEvent)

}
