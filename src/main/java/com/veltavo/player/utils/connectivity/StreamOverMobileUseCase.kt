package com.veltavo.player.utils.connectivity

/**
 * The "no streaming over mobile data unless allowed" rule.
 */
interface StreamOverMobileUseCase {
    fun isConnectedAndStreamingAllowed(): Boolean

    fun isStreamingOverMobileNotAllowed(): Boolean
}
