/*
 * Arbitrates audio between registered players by tracking the id of the one holding audio focus.
 * The constructor listens to the player manager's registration events and subscribes to each added
 * player's audio state changes. Unmuting a player takes focus and mutes the previous holder, while
 * muting the holder leaves nobody with focus. Callers can also request or release focus by id.
 */
package com.veltavo.player.multiinstance

import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.AudioStateChangeEvent
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.disposables.Disposable

class AudioFocusManager(private val playerManager: PlayerManager) {

    companion object {
        private const val LOG_TAG = "AudioFocusManager"
    }

    /**
     * Null when no player holds focus; players are looked up by this id through the player
     * manager.
     */
    private var playerIdWithAudioFocus: PlayerId? = null
    /**
     * One audio-state subscription per registered id, kept so it can be disposed on removal.
     */
    private val subscriptions = mutableMapOf<PlayerId, Disposable>()

    init {
        playerManager.internal.playerRegistrationEventObservable.subscribe { event ->
            when (event) {
                is PlayerRegistrationEvent.PlayerAdded -> onPlayerAdded(event.player)
                is PlayerRegistrationEvent.PlayerRemoved -> onPlayerRemoved(event.player)
            }
        }
    }

    @Synchronized
    private fun handleAudioStateChange(event: AudioStateChangeEvent, playerId: PlayerId) {
        // Example: A holds focus and B is unmuted, so A is muted and B becomes the holder; if B is
        // then muted, focus becomes null and nobody is unmuted.
        when (event) {
            is AudioStateChangeEvent.MuteStateChangeEvent -> {
                if (event.isMuted) {
                    if (playerIdWithAudioFocus == playerId) {
                        playerIdWithAudioFocus = null
                    }
                }
                else if (playerIdWithAudioFocus != playerId) {
                    playerIdWithAudioFocus?.let {
                        mutePlayer(it)
                    }
                    playerIdWithAudioFocus = playerId
                }
                Unit
            }
        }
    }

    /**
     * Returns false and only logs when the id is no longer registered, so a stale holder is
     * skipped.
     */
    private fun mutePlayer(playerId: PlayerId): Boolean {
        val player = playerManager.getPlayerInstance(playerId)
        return if (player != null) {
            player.volumeControls.setMute(true)
            true
        }
        else {
            PLogger.w(LOG_TAG, "Could not mute, Player instance for $playerId is not available in PlayerManager")
            false
        }
    }

    private fun onPlayerAdded(player: Player) {
        subscriptions[player.playerId] = player.events.audioStateChangedObservable.subscribe { event ->
            handleAudioStateChange(event, player.playerId)
        }

        // The first player added while nobody holds focus keeps its audio and takes focus; later
        // ones are muted on arrival.
        if (playerIdWithAudioFocus == null) {
            playerIdWithAudioFocus = player.playerId
        }
        else {
            player.volumeControls.setMute(true)
        }
    }

    private fun onPlayerRemoved(player: Player) {
        subscriptions.remove(player.playerId)?.dispose()
        // Removing the holder clears focus without unmuting another player.
        if (playerIdWithAudioFocus == player.playerId) {
            playerIdWithAudioFocus = null
        }
    }

    private fun unmutePlayer(playerId: PlayerId): Boolean {
        val player = playerManager.getPlayerInstance(playerId)
        return if (player != null) {
            player.volumeControls.setMute(false)
            true
        }
        else {
            PLogger.w(LOG_TAG, "Could not unmute, Player instance for $playerId is not available in PlayerManager")
            false
        }
    }

    val playerWithAudioFocus: Player?
        get() = playerIdWithAudioFocus?.run {
            playerManager.getPlayerInstance(this)
        }

    @Synchronized
    fun releaseAudioFocus(playerId: PlayerId): Boolean {
        return run {
            // Only the current holder can release: it is muted and focus cleared, while any other
            // id returns false with no change.
            if (playerIdWithAudioFocus == playerId) {
                playerIdWithAudioFocus?.let {
                    mutePlayer(it)
                }
                playerIdWithAudioFocus = null
                true
            }
            else {
                false
            }
        }
    }

    @Synchronized
    fun requestAudioFocus(playerId: PlayerId): Boolean {
        // Returns false for unknown ids or the current holder; otherwise it mutes the holder and
        // returns the unmute result. The holder id is not written here and changes only through
        // handleAudioStateChange.
        return playerManager.getPlayerInstance(playerId)?.let {
            if (playerIdWithAudioFocus != playerId) {
                playerIdWithAudioFocus?.let {
                    mutePlayer(it)
                }
                unmutePlayer(playerId)
            }
            else {
                false
            }
        } ?: run {
            PLogger.w(LOG_TAG, "Could not request focus, Player instance for $playerId is not available in PlayerManager")
            false
        }
    }
}
