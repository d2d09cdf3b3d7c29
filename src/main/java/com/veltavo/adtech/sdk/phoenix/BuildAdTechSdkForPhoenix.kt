/*
 * Assembles the Phoenix ad SDK by building a Bolt SDK with the Phoenix feature settings, then
 * wrapping it so each call is forwarded to that Bolt instance. buildAdTechSdkForPhoenix creates a
 * main-thread coroutine scope and converts the session flow in it. It then hands
 * configureBoltBuilder to the Bolt builder, which sets callbacks, overlays and sidecar mode before
 * adding the optional features. Callbacks must be set first, because the branded content creator
 * reads them back from the builder.
 */
package com.veltavo.adtech.sdk.phoenix

import android.content.Context
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentPluginConfig
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentPluginCreator
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import com.veltavo.adtech.sdk.defaultsdk.services.toBoltSessionMetadataState
import com.veltavo.adtech.sdk.openmeasurement.openMeasurement
import com.veltavo.adtech.sdk.ticketstub.ticketStub
import com.veltavo.player.common.plugin.PluginCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

internal fun buildAdTechSdkForPhoenix(
    config: PhoenixAdTechSdkConfig,
    sessionFlow: StateFlow<out SessionMetadataState>,
    appContext: Context,
    callbacks: AdTechEventStreamsCallbacks?,
    debug: (String) -> Unit = ::logAdTechMessage,
): PhoenixAdTechSdk {
    debug("Creating AdTechSdk for B/R App.")
    // SupervisorJob keeps one failed child coroutine from cancelling the others. This scope drives
    // the session conversion and is also passed as the ad request listener.
    val sdkScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val delegate = BoltAdTechSdk.build(
        config = config,
        appContext = appContext,
        sessionStateFlow = sessionFlow.toBoltSessionMetadataState(sdkScope),
        adRequestListener = sdkScope,
    ) {
        configureBoltBuilder(callbacks, config, debug, this)
    }

    class PhoenixAdTechSdkDelegate(delegate: BoltAdTechSdk) : PhoenixAdTechSdk, BoltAdTechSdk by delegate
    return PhoenixAdTechSdkDelegate(delegate)
}

private fun logAdTechMessage(message: String) {
    val logger = Timber
    logger.tag("AdTechSdk")
    logger.d(message)
}

private fun configureBoltBuilder(
    callbacks: AdTechEventStreamsCallbacks?,
    config: PhoenixAdTechSdkConfig,
    log: (String) -> Unit,
    it: AdTechSdkBuilder
) {
    it.eventStreamsCallbacks = callbacks
    it.adUiConfig = config.features.serverSideAdOverlay
    it.enableSidecarMode = config.sidecarMode

    // Promo beaconing is turned off for every Phoenix build, whatever the config says.
    it.enablePromoBeaconing = false

    // The else branch also runs when a config exists but the device is neither a phone nor a TV.
    val omConfig = config.features.openMeasurement
    // Open Measurement is only set up on Android phones and Android TV
    if (omConfig != null && (config.deviceType is DeviceType.Android || config.deviceType is DeviceType.AndroidTv)) {
        log("Open Measurement enabled with $omConfig.")
        it.openMeasurement(omConfig.useSandboxEndpoint)
    } else {
        log("OpenMeasurement disabled, no config.")
    }
    // also returns the config unchanged, so the elvis log runs only when ticketStub is null.
    config.features.ticketStub?.also { stubConfig ->
        log("TicketStub enabled with $stubConfig.")
        it.ticketStub(stubConfig)
    } ?: log("TicketStub disabled, no config.")

    config.features.brandedContent?.also { brandedContentConfig ->
        log("Branded Content enabled with $brandedContentConfig.")
        it.addPlayerPlugin { brandedContentPluginCreator(brandedContentConfig, it) }
    } ?: log("Branded Content disabled, no config.")
}

private fun AdTechSdkBuilder.AdTechPluginBuilder.brandedContentPluginCreator(
    config: BrandedContentPluginConfig,
    builder: AdTechSdkBuilder,
): PluginCreator {
    // apiFactory comes from the plugin builder receiver. The callbacks are read from the outer
    // builder, where configureBoltBuilder already assigned them.
    return BrandedContentPluginCreator(
        config,
        apiFactory,
        builder.eventStreamsCallbacks
    )
}
