package com.veltavo.player.mediasession

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di

/**
 * Helper class creating media session for player.
 */
class MediaSessionProvider(private val context: Context, private val playerId: PlayerId) {

    /**
     * Creates a new session for [player], identified by the player's scope id.
     * The player must be able to advertise a session.
     *
     * @param player to be added to the session
     * @param mediaSessionWrapper callback of the session
     */
    fun newSession(player: Player, mediaSessionWrapper: MediaSessionWrapper): MediaSession {
        // The session id comes from the player scope, so each PlayerId gets its own id. Media3
        // refuses to build a second live session with an id already in use.
        return MediaSession.Builder(context, player)
            .setId(Di.toPlayerScopeId(playerId))
            .setCallback(mediaSessionWrapper)
            .build()
    }
}
