/*
 * Forwards requests from overlays to the Player, its trackControls, the global audio focus manager
 * or the CastInteractor. Most calls first check prohibitedPlaybackApis, which is read at call
 * time, so a new set takes effect on the next call without touching calls already made.
 * getThumbnailMetadata, setMute and stopCasting are never checked against the set. Several methods
 * share one gate: LOAD covers load, preload and reload, and SKIP covers skip, both skipStart
 * overloads and skipStop.
 */
package com.veltavo.player.ui.core.overlay

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.tracks.ThumbnailMetadata
import com.veltavo.player.ui.common.PlaybackApis

/**
 * [PlayerUIMediator] is responsible for mediating between the [Player] and the overlays.
 *
 * The primary use case for this type is to "intercept" calls from the overlays to the player so that they can be
 * gated before they are passed on to the player.
 *
 * A call is dropped when its [PlaybackApis] is contained in [prohibitedPlaybackApis].
 */
internal class PlayerUIMediator constructor(
    private val player: Player,
    private val castInteractor: CastInteractor
    ) {

    /**
     * The default empty set lets every gated call through. Assigning a new set replaces the whole
     * gate; it is not merged with the previous one.
     */
    var prohibitedPlaybackApis: Set<PlaybackApis> = emptySet()

    /**
     * Thumbnail lookups are read-only and are not gated, so they still work while every
     * PlaybackApis value is prohibited.
     */
    fun getThumbnailMetadata(trackId: String, positionMs: Long, width: Int, height: Int): ThumbnailMetadata? {
        return player.trackControls.getThumbnailMetadata(trackId, positionMs, width, height)
    }
    fun load(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.LOAD))
            player.load(contentMetadata, autoPlay)
    }
    fun pause() {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.PAUSE))
            player.pause()
    }
    fun play() {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.PLAY))
            player.play()
    }
    /**
     * Preloading is gated by LOAD rather than by its own entry, so prohibiting LOAD also stops
     * preloads.
     */
    fun preload(contentMetadata: ContentMetadata, preloadLevel: PreloadLevel) {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.LOAD))
            player.preload(contentMetadata, preloadLevel)
    }
    fun reload() {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.LOAD))
            player.reload()
    }
    /**
     * isConditional decides which entry is checked. A plain seek needs SEEK to be allowed, and a
     * conditional seek needs CONDITIONAL_SEEK. For example, with only SEEK prohibited, seek(pos,
     * true, initiator) still reaches the player. Because the default parameter comes before the
     * required seekInitiator, a caller that omits isConditional must pass seekInitiator by name.
     */
    fun seek(position: PlaybackPosition, isConditional: Boolean = false, seekInitiator: SeekInitiator) {
        if ((!isConditional && !prohibitedPlaybackApis.contains(PlaybackApis.SEEK))
            || (isConditional && !prohibitedPlaybackApis.contains(PlaybackApis.CONDITIONAL_SEEK))) {
            player.seek(position, seekInitiator)
        }
    }
    fun selectAudioTrack(trackId: String) {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.TRACK_SELECTION))
            player.trackControls.selectAudioTrack(trackId)
    }
    /**
     * Audio and text selection share TRACK_SELECTION. The nullable trackId is passed to
     * trackControls unchanged.
     */
    fun selectTextTrack(trackId: String?) {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.TRACK_SELECTION))
            player.trackControls.selectTextTrack(trackId)
    }

    /**
     * Muting is not gated and never calls the player. Muting releases audio focus under this
     * player's id, and unmuting requests it.
     */
    fun  setMute(mute: Boolean) {
        if (mute)
            PlayerGlobalScope.audioFocusManager.releaseAudioFocus(player.playerId)
        else
            PlayerGlobalScope.audioFocusManager.requestAudioFocus(player.playerId)
    }
    fun skip(skipDurationMs: Long, seekInitiator: SeekInitiator) {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.SKIP))
            player.skip(skipDurationMs, seekInitiator)
    }
    fun skipStart(skipDurationMs: Long, seekInitiator: SeekInitiator) {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.SKIP))
            player.skipStart(skipDurationMs, seekInitiator)
    }
    /**
     * The raw millisecond start position is wrapped in ContentTime before it is forwarded.
     */
    fun skipStart(skipDurationMs: Long, initialStartPositionMs: Long, seekInitiator: SeekInitiator) {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.SKIP))
            player.skipStart(skipDurationMs, ContentTime(initialStartPositionMs), seekInitiator)
    }
    /**
     * This uses the same SKIP gate as skipStart. If SKIP becomes prohibited after a skipStart, the
     * matching skipStop is dropped as well.
     */
    fun skipStop(cancelled: Boolean = false) {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.SKIP))
            player.skipStop(cancelled)
    }

    fun startCasting() {
    }

    fun stop() {
        if (!prohibitedPlaybackApis.contains(PlaybackApis.STOP))
            player.stop()
    }

    /**
     * Casting is stopped without consulting prohibitedPlaybackApis.
     */
    fun stopCasting() {
        castInteractor.stopCast()
    }
}
