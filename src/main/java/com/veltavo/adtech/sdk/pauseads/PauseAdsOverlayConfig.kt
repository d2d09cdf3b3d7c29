/*
 * Holds the pause ads overlay settings: static mode, idle and debounce delays from the defaultsdk
 * package, overlay id, stacking index and policy, with one shared default instance.
 */
package com.veltavo.adtech.sdk.pauseads

import com.veltavo.adtech.sdk.defaultsdk.DEFAULT_DEBOUNCE_DELAY_MS
import com.veltavo.adtech.sdk.defaultsdk.DEFAULT_PAUSE_AD_IDLE_DELAY_MS
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class PauseAdsOverlayConfig(
    val mode: DefaultAdTechSdkConfig.Features.PauseAds.Mode = DefaultAdTechSdkConfig.Features.PauseAds.Mode.STATIC,
    val pauseAdIdleDelay: Long = DEFAULT_PAUSE_AD_IDLE_DELAY_MS,
    val debounceDelay: Long = DEFAULT_DEBOUNCE_DELAY_MS,
    val id: String = "pause_ads",
    val zOrderIndex: UInt = 110u,
    val policy: OverlayPolicy = PauseAdsOverlayPolicy.default,
    val enableShoppableOverlay: Boolean = false,
) {
    companion object {
        /**
         * Built on first access and then reused, so each call to pauseAds without an argument gets
         * this same instance.
         */
        val default: PauseAdsOverlayConfig by lazy { PauseAdsOverlayConfig() }
    }
}
