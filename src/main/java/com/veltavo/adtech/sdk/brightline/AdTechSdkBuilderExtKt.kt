package com.veltavo.adtech.sdk.brightline

import com.veltavo.adtech.sdk.AdTechSdkBuilder

/**
 * BrightLine integration.
 * When AdTechSdkBuilder.brightLine(brightLineOverlayConfig) is called, a BrightLine overlay will be added to the
 * player overlays built by this [AdTechSdkBuilder].
 */
fun AdTechSdkBuilder.brightLine(
    overlayConfig: BrightLineOverlayConfig = BrightLineOverlayConfig.Default,
    debugEnabled: Boolean = false,
) {
    addPlayerOverlay {
        // Consent state is derived from the legacy session metadata in the SDK coroutine scope and
        // handed to the creator as trackingEnabled.
        val trackingState = legacySessionMetadataStateFlow.getBrightLineConsentSettingsState(sdkCoroutineScope)
        BrightLineOverlayCreator(
            context = appContext,
            eventStreamsCallbacks = eventStreamsCallbacks,
            overlayConfig = overlayConfig,
            debugEnabled = debugEnabled,
            trackingEnabled = trackingState,
            telemetry = telemetry,
        )
    }
}
