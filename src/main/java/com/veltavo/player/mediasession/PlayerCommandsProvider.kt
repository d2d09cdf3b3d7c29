/*
 * Builds the fixed Player.Commands sets that MediaSessionWrapper offers controllers. There is a
 * default set for on-demand playback that adds previous and next skipping on a television, a live
 * set with play, pause and seeking inside the current item, and an empty set that allows nothing.
 * Each call builds a new Commands value.
 */
package com.veltavo.player.mediasession

import androidx.media3.common.Player

internal object PlayerCommandsProvider {

    fun getDefaultCommands(
        isTelevision: Boolean
    ): Player.Commands {
        return Player.Commands.Builder().apply {
            addAll(
                Player.COMMAND_PLAY_PAUSE,
                Player.COMMAND_SEEK_BACK,
                Player.COMMAND_SEEK_FORWARD,
                Player.COMMAND_SEEK_TO_DEFAULT_POSITION,
                Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM
            )
            // Skip commands are added only on a television; without them the default set holds the
            // same five commands as the live set.
            if (isTelevision) {
                add(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                add(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                add(Player.COMMAND_SEEK_TO_NEXT)
                add(Player.COMMAND_SEEK_TO_PREVIOUS)
            }
        }.build()
    }

    fun getEmptyPlayerCommands(): Player.Commands = Player.Commands.Builder().build()

    fun getLiveCommands(): Player.Commands = Player.Commands.Builder().apply {
        addAll(
            Player.COMMAND_PLAY_PAUSE,
            Player.COMMAND_SEEK_BACK,
            Player.COMMAND_SEEK_FORWARD,
            Player.COMMAND_SEEK_TO_DEFAULT_POSITION,
            Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM
        )
    }.build()
}
