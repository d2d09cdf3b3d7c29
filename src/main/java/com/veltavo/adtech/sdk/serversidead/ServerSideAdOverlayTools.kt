/*
 * Builds the server-side ad overlay configuration, taking only the z-order from a player overlay
 * config and mapping each UI flag onto its ad field; the id and overlay policy always come from
 * defaults.
 */
package com.veltavo.adtech.sdk.serversidead

import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayPolicy

/**
 * Created on first access and then shared; its priority never reaches the ad config, only its
 * z-order of 10.
 */
val defaultServerSideAdOverlayConfig: PlayerOverlayConfig by lazy {
    PlayerOverlayConfig(
        overlayPriority = ServerSideAdOverlayPolicy.DEFAULT_PRIORITY,
        overlayZOrder = 10u,
    )
}

/**
 * Only overlayZOrder is read from overlayConfig.
 */
fun createServerSideAdOverlayConfig(
    overlayConfig: PlayerOverlayConfig = defaultServerSideAdOverlayConfig,
    isGoogleWTAEnabled: Boolean = false,
    isCountdownTimerEnabled: Boolean = true,
    isAdLabelEnabled: Boolean = true,
    isAdCountEnabled: Boolean = true,
    isLearnMoreEnabled: Boolean? = true,
    isLabelClickThroughEnabled: Boolean? = false,
) = ServerSideAdOverlayConfig(
    id = ServerSideAdOverlayConfig.DEFAULT_ID,
    overlayZOrder = overlayConfig.overlayZOrder,
    overlayPolicy = ServerSideAdOverlayPolicy(),
    isLearnMoreEnabled = isLearnMoreEnabled,
    isAdTimerEnabled = isCountdownTimerEnabled,
    isAdBadgeEnabled = isAdLabelEnabled,
    isAdCounterEnabled = isAdCountEnabled,
    isGoogleWTAEnabled = isGoogleWTAEnabled,
    isLabelClickThroughEnabled = isLabelClickThroughEnabled
)
