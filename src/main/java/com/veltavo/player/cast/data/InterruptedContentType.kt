package com.veltavo.player.cast.data

/**
 * Type of the content whose cast session was interrupted.
 */
sealed class InterruptedContentType {
    object Unknown: InterruptedContentType()
    object Live: InterruptedContentType()
    /**
     * Only VOD keeps a resume position; getLastCastPositionMs returns null otherwise.
     */
    data class VOD(val lastCastPositionMs: Long): InterruptedContentType()
}
