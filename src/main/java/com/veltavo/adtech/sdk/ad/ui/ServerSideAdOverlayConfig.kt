package com.veltavo.adtech.sdk.ad.ui

import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Settings of the server-side ad overlay: which of its elements show, where it stands among the
 * overlays, and how a learn-more page opens.
 *
 * [isLearnMoreEnabled] null keeps the learn-more url but hides the button; [adLayoutVisibilityConfig]
 * says which elements give way on a small player view.
 */
data class ServerSideAdOverlayConfig(
    val id: String = DEFAULT_ID,
    val overlayZOrder: UInt = DEFAULT_Z_ORDER,
    val overlayPolicy: OverlayPolicy = ServerSideAdOverlayPolicy.Default,
    val isLearnMoreEnabled: Boolean? = true,
    val isAdTimerEnabled: Boolean = true,
    val isAdBadgeEnabled: Boolean = true,
    val isAdCounterEnabled: Boolean = true,
    val isGoogleWTAEnabled: Boolean = false,
    val isLabelClickThroughEnabled: Boolean? = false,
    val adLayoutVisibilityConfig: AdLayoutVisibilityConfig = AdLayoutVisibilityConfig(),
    val externalPageToolbarColor: Int? = null,
    val externalPageNavigationBarColor: Int? = null,
    val externalPageShowTitle: Boolean = true,
    val externalPageShowShareMenu: Boolean = true,
) {
    data class AdLayoutVisibilityConfig(
        val shouldAdjustAdCount: Boolean = false,
        val shouldLearnMoreBeAdjusted: Boolean = false,
    )

    companion object {
        const val DEFAULT_ID = "server_side_ad_overlay"
        const val DEFAULT_Z_ORDER = 10u

        val Default = ServerSideAdOverlayConfig()
    }
}
