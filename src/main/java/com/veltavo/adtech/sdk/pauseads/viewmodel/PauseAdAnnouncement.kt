package com.veltavo.adtech.sdk.pauseads.viewmodel

/**
 * Represents the type of Pause Ad that is being displayed.
 */
internal sealed class PauseAdAnnouncement {
    /**
     * General, non sponsored Pause Ad.
     */
    data object Generic : PauseAdAnnouncement()

    /**
     * Sponsored Pause Ad.
     */
    data class Sponsored(val sponsor: String) : PauseAdAnnouncement()

    /**
     * Shoppable Pause Ad.
     */
    data class ShoppableOverlay(
        val sponsor: String,
        val productTitle: String,
        val productPrice: String
    ) : PauseAdAnnouncement()
}
