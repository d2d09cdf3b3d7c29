package com.veltavo.player.common.utils

/**
 * Errors in the 90000 range, apart from every other group.
 */
object OtherPlayerErrors {
    // Stream is over Mobile
    const val ERROR_STREAM_OVER_MOBILE = 90000

    // Error from a remote player that is not recognized.
    const val ERROR_CAST_REMOTE = 90001

    // Player error that is not yet classified.
    const val ERROR_PLAYER_UNCLASSIFIED = 90002
}
