package com.veltavo.player.cast.data

/**
 * Gives the id of the content loaded on the receiver.
 */
interface CastMediaProvider {
    val mediaContentId: String?
}
