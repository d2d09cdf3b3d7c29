package com.veltavo.adtech.sdk.pauseads

import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLoggerImpl
import kotlinx.coroutines.flow.filterNotNull

/**
 * Configures and enables pause ads functionality in the AdTech SDK.
 *
 * This extension function sets up the pause ad overlay that displays during video pause,
 * providing advertising content when viewers pause playback.
 *
 * @param overlayConfig Configuration for pause ads overlay behavior
 */
fun AdTechSdkBuilder.pauseAds(overlayConfig: PauseAdsOverlayConfig = PauseAdsOverlayConfig.default) {
    // The builder properties below are read when this lambda runs, not when pauseAds is called.
    addPlayerOverlay {
        // Build dependencies internally from builder
        val pauseAdsTelemetryLogger =
            telemetry?.let { PauseAdsTelemetryLoggerImpl(it) }

        // Without builder telemetry the logger stays null and is passed on as null.
        PauseAdsOverlayCreator(
            overlayConfig = overlayConfig,
            context = appContext,
            apiFactory = apiFactory,
            dynamicAdFetcher = dynamicAdFetcher,
            eventStreamsCallbacks = eventStreamsCallbacks,
            sessionStateFlow = legacySessionMetadataStateFlow.filterNotNull(),
            deviceType = deviceType,
            pauseAdsTelemetry = pauseAdsTelemetryLogger,
        )
    }
}
