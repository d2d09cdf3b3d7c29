package com.veltavo.adtech.sdk.serversidead

import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayPolicy

/**
 * Built on first access and then shared by every caller that uses the default.
 */
val defaultServerSideAdOverlayConfig: PlayerOverlayConfig by lazy {
    PlayerOverlayConfig(
        controlsTimeoutMs = 210,
        overlayZOrder = 10,
    )
}

/**
 * Only overlayZOrder is read from overlayConfig. isGoogleWTAEnabled is passed on as
 * isWhyThisAdEnabled.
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
    viewId = "server_side_ad_overlay",
    overlayZOrder = overlayConfig.overlayZOrder,
    overlayPolicy = ServerSideAdOverlayPolicy(),
    isLearnMoreEnabled = isLearnMoreEnabled,
    isCountdownTimerEnabled = isCountdownTimerEnabled,
    isAdLabelEnabled = isAdLabelEnabled,
    isAdCountEnabled = isAdCountEnabled,
    isWhyThisAdEnabled = isGoogleWTAEnabled,
    isLabelClickThroughEnabled = isLabelClickThroughEnabled
)
