/*
 * Declares the configuration surface for assembling an AdTech SDK: feature toggles, telemetry
 * collectors, an optional ad UI config, and blocks that contribute player plugins and overlays.
 * Plugin and overlay blocks run with a receiver that exposes shared dependencies (context, session
 * flows, networking, coroutine scope) plus a map of named extensions. Calling disableAdUi has the
 * same effect as setting adUiConfig to null.
 */
package com.veltavo.adtech.sdk

import android.content.Context

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetryCollector
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.ralranex.gmss.DynamicAdFetcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

@AdTechSdkBuilderMarker
interface AdTechSdkBuilder {

    @AdTechSdkBuilderMarker
    interface AdTechSdkBuilderDependencies {
        val sharedPreferencesStorageProvider: SharedPreferencesStorageProvider

        val appContext: Context

        @Deprecated("Legacy session API")
        val sessionObservable: io.reactivex.Observable<SessionMetadata>

        val sessionStateFlow: StateFlow<AdTechSdk.SessionMetadata>

        @Deprecated("Legacy session API")
        val legacySessionMetadataStateFlow: StateFlow<SessionMetadata?>

        val networkService: NetworkService

        /**
         * Defaults to the factory held by networkService, so an implementation only has to supply
         * networkService unless it wants a different factory.
         */
        val apiFactory: ApiFactory
            get() = networkService.apiFactory

        val networkConnectionStateProvider: NetworkConnectionStateProvider

        val dynamicAdFetcher: DynamicAdFetcher?

        val telemetry: Telemetry?

        val sdkCoroutineScope: CoroutineScope

        val deviceType: DeviceType

        val eventStreamsCallbacks: AdTechEventStreamsCallbacks?
    }

    /**
     * Receiver for addPlayerOverlay blocks, combining the shared dependencies with the extensions
     * map.
     */
    @AdTechSdkBuilderMarker
    interface AdTechPlayerOverlayBuilder : AdTechSdkBuilderDependencies, AdTechSdkExtensions

    /**
     * Receiver for addPlayerPlugin blocks, with the same dependencies and extensions as the
     * overlay builder.
     */
    @AdTechSdkBuilderMarker
    interface AdTechPluginBuilder: AdTechSdkBuilderDependencies, AdTechSdkExtensions

    var enableTelemetry: Boolean
    fun addTelemetryCollector(telemetryCollector: TelemetryCollector)
    var logTelemetryToConsole: Boolean

    var enablePromoBeaconing: Boolean
    var enableGMSSForLiveStreams: Boolean

    var enableConsentManagement: Boolean

    var userAgent: String?

    var enableSSAIBeaconModule: Boolean
    var enableClientSideBeaconingForVod: Boolean
    var enableClientSideBeaconingForLive: Boolean

    var eventStreamsCallbacks: AdTechEventStreamsCallbacks?
    fun addPlayerPlugin(block: AdTechPluginBuilder.() -> PluginCreator?)
    /**
     * Both add blocks may return null, so a block can choose not to contribute anything.
     */
    fun addPlayerOverlay(block: AdTechPlayerOverlayBuilder.() -> PlayerOverlayCreator?)

    /**
     * Shorthand that clears adUiConfig; as its doc states, null turns off the default server-side
     * ad UI.
     */
    fun disableAdUi() {
        adUiConfig = null
    }

    /**
     * configuration of the default UI for displaying ServerSideAds; null disables it.
     */
    var adUiConfig: ServerSideAdOverlayConfig?

    /**
     * Enables legacy compatibility, configured through [AdTechCompatPluginCreatorBuilder].
     */
    fun legacyCompatibility(block: AdTechCompatPluginCreatorBuilder.() -> Unit = { })

    var enableSidecarMode: Boolean

    var enableVideoView: Boolean

    /**
     * The block builds a value of type Any from the shared dependencies, and extensions also holds
     * Any, so a reader must cast an entry to use it.
     */
    fun extend(name: String, block: AdTechSdkBuilderDependencies.() -> Any)
}
