package com.veltavo.player.common.core

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.tracks.TrackControls
import com.veltavo.player.volume.StubVolumeControls
import com.veltavo.player.volume.VolumeControls

/**
 * Interface offering control over the player for passing playback commands.
 */
interface Player {

    /**
     * Playback events arrive here, while overlay events come through overlayEvents, a separate
     * consumer.
     */
    val events: EventConsumer

    val overlayEvents: OverlayEventConsumer

    /**
     * Identifies this player instance, which helps when more than one player exists.
     */
    val playerId: PlayerId

    val trackControls: TrackControls

    /**
     * This starts a real load. preload only readies a stream, and reload retries the most recently
     * considered metadata.
     */
    fun load(contentMetadata: ContentMetadata, autoPlay: Boolean)

    fun pause()

    fun play()

    /**
     * Preload the stream at the given [contentMetadata] to ease with quicker transitions for playback
     */
    fun preload(contentMetadata: ContentMetadata, preloadLevel: PreloadLevel)

    /**
     * Retry the most recently considered (or attempting) [ContentMetadata]
     */
    fun reload()

    /**
     * Seek to [position] associated with [seekInitiator]
     */
    fun seek(position: PlaybackPosition, seekInitiator: SeekInitiator = SeekInitiator.APP)

    /**
     * Toggle to [enabled]. When enabled, rendering of the video will be disabled and nothing is rendered to the display.
     * Playback and audio continues as configured, regardless of this property.
     *
     * NOTE: This will NOT disable audio rendering.
     */
    fun setHeadlessModeEnabled(enabled: Boolean, permittedOverlayIds: List<String> = emptyList())

    /**
     * Toggle to [isPipOn]. When enabled, all user interaction is disabled including touch events and D-Pad events.
     */
    fun setPictureInPictureModeEnabled(isPipOn: Boolean)

    /**
     * If the aspect ratio of the video differs from the screen bounds then it defines how it should look once rendered.
     */
    fun setVideoResizeMode(mode: VideoResizeMode)

    /**
     * Skip at least [skipDurationMs] milliseconds forward or backward depending on the given [skipDurationMs]'s sign.
     * If the player is live and the configuration supports DVR this will seek within the seekable
     * range. If the player is live without DVR, this will do nothing.
     */
    fun skip(skipDurationMs: Long, seekInitiator: SeekInitiator = SeekInitiator.APP)

    /**
     * Skip forward or backward to the beginning of the stretch of content.
     *
     * To exit, see [skipStop] for more information.
     */
    fun skipStart(skipDurationMs: Long, seekInitiator: SeekInitiator = SeekInitiator.APP)

    /**
     * Skip forward or backward to the beginning of the stretch of content, starting from
     * [initialStartPositionMs].
     *
     * To exit, see [skipStop] for more information.
     */
    fun skipStart(skipDurationMs: Long, initialStartPositionMs: ContentTime, seekInitiator: SeekInitiator = SeekInitiator.APP)

    /**
     * Stops the player from skipping and returns to playback, if playback was actively jumping
     * through the stream otherwise does nothing.
     *
     * @param cancelled false means the app finished the initiated skip before the player returned.
     * true means the app finished the initiated skip because player incurred an error and could
     * not complete the skip.
     */
    fun skipStop(cancelled: Boolean = false)

    /**
     * Stops the player and returns to content selection state, if the player is currently playing
     * otherwise does nothing.
     */
    fun stop()

    /**
     * Provide access to playback quality information from the underlying player engine.
     */
    val playbackQuality: PlaybackQuality? get() = null

    /**
     * Releases all of the internal resources
     */
    fun destroy()

    /**
     * The default returns a new StubVolumeControls on every call, so state is not kept between
     * calls unless an implementation overrides this.
     */
    val volumeControls: VolumeControls get() = StubVolumeControls()
}
