@file:JvmName("PauseAdsOverlayCreatorKt")

package com.veltavo.adtech.sdk.pauseads

import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig

/**
 * Default pause ads overlay id.
 */
const val DEFAULT_PAUSE_ADS_OVERLAY_ID = "pause_ads"

/**
 * Default pause ads overlay Z-Order.
 */
const val DEFAULT_PAUSE_ADS_Z_INDEX = 110

/**
 * Default pause ads overlay priority.
 */
const val DEFAULT_PAUSE_ADS_OVERLAY_PRIORITY = 110

/**
 * Built on first access, then the same instance is returned each time. Priority and z-order are
 * both 110, so createPauseAdsOverlayConfig with this config keeps the policy's default priority of
 * 110.
 */
internal val defaultPauseAdsOverlayConfig by lazy {
    // This value only carries priority and z-order.
    PlayerOverlayConfig(
        overlayPriority = DEFAULT_PAUSE_ADS_OVERLAY_PRIORITY,
        overlayZOrder = DEFAULT_PAUSE_ADS_Z_INDEX.toUInt(),
    )
}

/**
 * Builds PauseAds-specific configuration from the given overlay configuration and settings.
 *
 * @param overlayConfig The overlay configuration from AdTechSdkConfig
 * @param mode The ad fetching mode (defaults to STATIC)
 * @param pauseAdIdleDelay Delay before showing ad after idle (defaults to 3000 ms)
 * @param debounceDelay Delay for debouncing rapid pause events (defaults to 500 ms)
 * @param enableShoppableOverlay Whether the shoppable overlay is enabled (defaults to false)
 * @return PauseAdsOverlayConfig configured from the given parameters
 */
internal fun createPauseAdsOverlayConfig(
    overlayConfig: PlayerOverlayConfig,
    mode: DefaultAdTechSdkConfig.Features.PauseAds.Mode = DefaultAdTechSdkConfig.Features.PauseAds.Mode.STATIC,
    pauseAdIdleDelay: Long = 3000L,
    debounceDelay: Long = 500L,
    enableShoppableOverlay: Boolean = false,
) = PauseAdsOverlayConfig(
    mode = mode,
    pauseAdIdleDelay = pauseAdIdleDelay,
    debounceDelay = debounceDelay,
    zOrderIndex = overlayConfig.overlayZOrder,
    policy = PauseAdsOverlayPolicy.default.copy(priority = overlayConfig.overlayPriority),
    enableShoppableOverlay = enableShoppableOverlay
)
