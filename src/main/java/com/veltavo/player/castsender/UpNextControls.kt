package com.veltavo.player.castsender

/**
 * The up-next actions a client can take on the content playing on the cast receiver.
 */
interface UpNextControls {
    fun cancelUpNextEpisode()

    fun playUpNextEpisode()
}
