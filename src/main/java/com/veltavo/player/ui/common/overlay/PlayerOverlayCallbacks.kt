package com.veltavo.player.ui.common.overlay

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.tracks.ThumbnailMetadata

/**
 * Callbacks from an [PlayerOverlay] to the Player it's configured alongside with.
 *
 * Callbacks and querying through this interface are serialized to make it threads safe. All
 * requests are not guarantied to be executed by the time the request returns.
 */
interface PlayerOverlayCallbacks {

    /**
     * Request to load the given [contentMetadata] onto the player. The player may not actually execute the
     * operation if it does not concur with the configured policy for this [PlayerOverlay].
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     * @param contentMetadata the metadata of the content to be loaded
     * @param autoPlay whether playback should start on load.
     */
    fun requestLoad(overlayId: String, contentMetadata: ContentMetadata, autoPlay: Boolean)

    /**
     * Request to stop current player.
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     */
    fun requestStop(overlayId: String)

    /**
     * Request to unload current player, causing it to lose current player state and reload it.
     * This causes a request of the key through the [PlayerLoader] provided to the root.
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     */
    fun requestReload(overlayId: String)

    /**
     * Vetoes any other Overlay's event as long as this is up - including the gestures coordinator if
     * and when it's available in the [com.veltavo.player.ui.root.PlayerView]. Only one
     * [PlayerOverlay] can be in this mode at a time, if other [PlayerOverlay] requests it while one
     * is already on prime focus, the request will be denied.
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     * @return result indicating if this overlay got focus - either being hidden or not.
     */
    fun requestVisibilityChange(overlayId: String, visible: Boolean): VisibilityChangeResult

    /**
     * Pause playback.
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     */
    fun requestPause(overlayId: String)

    /**
     * Seek playback to a specified location within the current content. The player may not actually
     * execute this operation if it does not concur with the configured policy for this
     * [PlayerOverlay].
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     * @param position to seek to
     * @param isConditional if true the player may not execute the operation if it encroaches into
     * an ad-break.
     * @param seekInitiator whether the seek was initiated by the user or the system.
     */
    fun requestSeek(
        overlayId: String,
        position: PlaybackPosition,
        isConditional: Boolean = false,
        seekInitiator: SeekInitiator = SeekInitiator.USER
    )

    /**
     * Resume playback. The player may not actually execute this operation if it does not concur with
     * the configured policy for this [PlayerOverlay],  as well as other pending visibility and
     * focus-related concerns.
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     */
    fun requestPlay(overlayId: String)

    /**
     * Sets the mute state for the current content.
     * This call is honored only when [PlayerProps.muteApi] is not null.
     * Otherwise, it results in a no-op.
     * If the player is currently playing other player-centric content, such as an ad,
     * this parameter is ignored and the player remains in its current state.
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     * @param mute Whether to mute.
     */
    fun requestMute(overlayId: String, mute: Boolean)

    /**
     * Skip seeks the [skipDurationMs] amount.
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     */
    fun requestSkip(
        overlayId: String,
        skipDurationMs: Long,
        seekInitiator: SeekInitiator = SeekInitiator.USER
    )

    /**
     * Starts a special kind of seek action in which it will ignore other instances of itself for
     * [skipDurationMs]. This is only available if the player has a duration and that is not an
     * [Duration.INDEFINITE].
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     * @param seekInitiator whether the seek was initiated by the user or the system.
     */
    fun requestSkipStart(
        overlayId: String,
        skipDurationMs: Long,
        seekInitiator: SeekInitiator = SeekInitiator.USER
    )

    /**
     * Starts a special kind of seek action in which it will ignore other instances of itself for
     * [skipDurationMs]. This is only available if the player has a duration and that is not an
     * [Duration.INDEFINITE].
     *
     * @param overlayId picks which overlay is making the request (policies, etc.).
     * @param seekInitiator whether the seek was initiated by the user or the system.
     * @param initialStartPositionMs optional initial starting playback position.
     */
    fun requestSkipStart(
        overlayId: String,
        skipDurationMs: Long,
        initialStartPositionMs: Long,
        seekInitiator: SeekInitiator = SeekInitiator.USER
    )

    /**
     * Ends a special kind of seek action in which it will ignore other instances of itself.
     */
    fun requestSkipStop(overlayId: String, cancelled: Boolean = false)

    /**
     * Tells the [PlayerTrackSelectionApi] to perform a text track selection if any.
     * This operation can be executed only if the underlying [PlayerProps] configuration
     * contains the [PlayerTrackSelectionApi] for text tracks.
     *
     * @param overlayId picks which overlay is making the request
     */
    fun requestTextTrackSelection(overlayId: String, id: String?)

    /**
     * Tells the [PlayerTrackSelectionApi] to perform an audio track selection if any.
     * This operation can be executed only if the underlying [PlayerProps] configuration
     * contains the [PlayerTrackSelectionApi] for audio tracks.
     *
     * @param overlayId picks which overlay is making the request
     */
    fun requestAudioTrackSelection(overlayId: String, id: String)

    /**
     * Tells the [PlayerContentRequest] to perform a preload request.
     *
     * @param overlayId picks which overlay is making the request
     */
    fun requestPreload(overlayId: String, contentMetadata: ContentMetadata, preloadLevel: PreloadLevel)

    /**
     * Tells the [PlayerThumbnailsApi] to fetch thumbnail for a desired [positionMs].
     *
     * @param trackId Optional ID to specify which custom track should be consumed.
     * @param positionMs Time position (in milliseconds) from which the thumbnail to be fetched.
     * Value is expected to be an offset from a single content item when doing UI operations like
     * displaying a thumbnail.
     * @param width desired width of the fetched image.
     * @param height desired height of the fetched image.
     *
     * @param overlayId which overlay is requesting this action
     *
     * @return a [ThumbnailMetadata] object with image and optional metadata, or `null` if no
     * thumbnail can be extracted for the desired offset.
     */
    fun requestThumbnailMetadata(
        overlayId: String,
        trackId: String,
        positionMs: Long,
        width: Int,
        height: Int
    ): ThumbnailMetadata?

    /**
     * Request our player to start casting the media being currently played.
     *
     * @param overlayId which overlay is requesting this action
     */
    fun requestStartCasting(overlayId: String)

    /**
     *  Request the player to stop our player casting mode.
     *
     * @param overlayId which overlay is requesting this action
     */
    fun requestStopCasting(overlayId: String)

    /**
     * Call the player to enable or disable our personal listening mode
     * if container is within portrait mode and if muteApi is present in PlayerVideoConfig.
     *
     * @param overlayId which overlay is requesting this action
     */
    fun requestListeningModeStateChange(overlayId: String, enabled: Boolean)

    /**
     * When you trigger this call, it will cause the reload scope of view models, state flows
     * and other APIs to reload.
     *
     * @param overlayId - the ID of the overlay that needs to be updated.
     */
    fun requestViewUpdate(overlayId: String)
}
