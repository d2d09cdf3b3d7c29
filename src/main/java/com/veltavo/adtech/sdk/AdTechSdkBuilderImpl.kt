/*
 * Collects feature flags and registered callbacks for an ad-tech SDK, then turns them into an
 * AdTechSdk whose plugin creators, overlay creators and extensions are all made lazily. build()
 * creates nothing up front: a single AdTechSdkBuilderDependenciesImpl, and each built-in creator,
 * is made the first time the returned SDK's lists or extensions are read. That dependencies object
 * supplies the coroutine scope, session flows, network service and telemetry to every creator.
 * Flags and registrations are read when those lazy blocks first run, so configuration has to be
 * finished before the SDK's properties are first accessed.
 */
package com.veltavo.adtech.sdk

import android.content.Context
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.services.NetworkConnectionStateProviderImpl
import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.core.services.SharedPreferencesStorageProviderImpl
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayCreator
import com.veltavo.adtech.sdk.ad.ui.telemetry.ServerSideAdOverlayTelemetryImpl
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder
import com.veltavo.adtech.sdk.compat.buildLegacyAdTechCompatibilityPlugin
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPluginCreator
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.services.toSessionObservable
import com.veltavo.adtech.sdk.dynamicpromo.PromoEventBeaconingPluginCreator
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPluginCreator
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.SsaiClientSideBeaconTelemetryImpl
import com.veltavo.adtech.sdk.telemetry.ConsoleTelemetryCollector
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetryCollector
import com.veltavo.adtech.sdk.telemetry.TelemetryImpl
import com.veltavo.adtech.sdk.videoview.VideoViewPluginCreator
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.ralranex.gmss.DynamicAdFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow

/**
 * When sdkCoroutineScope is null, the dependencies object makes its own scope. When
 * adtechInstrumentation is null, telemetry is built without it.
 */
internal class AdTechSdkBuilderImpl(
    val appContext: Context,
    val deviceType: DeviceType,
    val sessionStateFlow: StateFlow<AdTechSdk.SessionMetadata>,
    val dynamicAdFetcher: DynamicAdFetcher?,
    val sdkCoroutineScope: CoroutineScope?,
    val adtechInstrumentation: DefaultAdTechSdkConfig.Features.AdtechInstrumentation? = null
) : AdTechSdkBuilder {

    override var eventStreamsCallbacks: AdTechEventStreamsCallbacks? = null
    override var userAgent: String? = null
    override var enableSSAIBeaconModule: Boolean = false
    override var enableSidecarMode: Boolean = false
    override var enableTelemetry = true
    override var logTelemetryToConsole = true
    override var adUiConfig: ServerSideAdOverlayConfig? = ServerSideAdOverlayConfig.Default

    override var enablePromoBeaconing = true
    override var enableConsentManagement: Boolean = true
    override var enableGMSSForLiveStreams: Boolean = true

    override var enableClientSideBeaconingForVod: Boolean = true
    override var enableClientSideBeaconingForLive: Boolean = true

    override var enableVideoView: Boolean = true

    /**
     * Run in registration order when playerOverlayCreators is first read. A callback that returns
     * null adds nothing.
     */
    private val overlayBuilders =
        mutableListOf<AdTechSdkBuilder.AdTechPlayerOverlayBuilder.() -> PlayerOverlayCreator?>()
    /**
     * Run in registration order after all built-in plugins have been added. A callback that
     * returns null adds nothing.
     */
    private val pluginBuilders = mutableListOf<AdTechSdkBuilder.AdTechPluginBuilder.() -> PluginCreator?>()
    /**
     * When console logging is on, the dependencies' telemetry block also appends a
     * ConsoleTelemetryCollector to this same list.
     */
    private val telemetryCollectors = mutableListOf<TelemetryCollector>()
    /**
     * Applied inside the legacy compatibility plugin's builder after the flag copies, so they can
     * override those values.
     */
    private val compatibilityModuleBuilders = mutableListOf<AdTechCompatPluginCreatorBuilder.() -> Unit>()
    /**
     * Kept as pairs rather than a map. associate in build() keeps the last builder's result, so a
     * later extend() with the same key wins.
     */
    private val extensionBuilders =
        mutableListOf<Pair<String, AdTechSdkBuilder.AdTechSdkBuilderDependencies.() -> Any>>()

    override fun addPlayerOverlay(build: AdTechSdkBuilder.AdTechPlayerOverlayBuilder.() -> PlayerOverlayCreator?) {
        overlayBuilders.add(build)
    }

    override fun addPlayerPlugin(build: AdTechSdkBuilder.AdTechPluginBuilder.() -> PluginCreator?) {
        pluginBuilders.add(build)
    }

    override fun addTelemetryCollector(telemetryCollector: TelemetryCollector) {
        telemetryCollectors += telemetryCollector
    }

    override fun legacyCompatibility(build: AdTechCompatPluginCreatorBuilder.() -> Unit) {
        compatibilityModuleBuilders += build
    }

    override fun extend(key: String, build: AdTechSdkBuilder.AdTechSdkBuilderDependencies.() -> Any) {
        extensionBuilders += (key to build)
    }

    /**
     * Returns at once with nothing built. Each lazy below is evaluated at most once per build()
     * call, on first access from the returned object.
     */
    fun build(): AdTechSdk {
        // One instance shared by every creator of this SDK, so all of them get the same scope,
        // network service and telemetry.
        val dependencies by lazy { AdTechSdkBuilderDependenciesImpl() }
        // Each extension builder runs once with the shared dependencies. Reading extensions, or
        // opening a plugin or overlay builder, triggers all of them.
        val sdkExtensions by lazy {
            extensionBuilders.associate { (key, builder) ->
                key to builder(dependencies)
            }
        }
        // Added to playerPluginCreators unconditionally.
        val linearAdTrackingPluginCreator by lazy {
            LinearAdTrackingPluginCreator(
                sessionState = sessionStateFlow,
                telemetry = dependencies.telemetry
            )
        }
        // Gets a beacon telemetry wrapper only when telemetry is enabled; otherwise it receives
        // null. It is added to the plugin list only when enableSSAIBeaconModule is false.
        val ssaiBeaconingPluginCreator = lazy {
            val ssaiClientTelemetry = dependencies.telemetry?.let { SsaiClientSideBeaconTelemetryImpl(it) }
            SSAIBeaconingPluginCreator(
                sessionState = sessionStateFlow,
                telemetry = ssaiClientTelemetry,
                eventStreamsCallback = eventStreamsCallbacks,
                config = SsaiBeaconingConfig(
                    enableClientSideBeaconingForVod = enableClientSideBeaconingForVod,
                    enableClientSideBeaconingForLive = enableClientSideBeaconingForLive
                ),
                networkService = dependencies.networkService
            )
        }
        val promoEventBeaconCreator =
            lazy { PromoEventBeaconingPluginCreator(networkService = dependencies.networkService) }
        // Always added first in the plugin list. The configuration block copies this builder's
        // flags before running the user's legacyCompatibility blocks.
        val compatPlugin = lazy {
            buildLegacyAdTechCompatibilityPlugin(
                appContext = appContext,
                deviceType = deviceType,
                sessionObservable = dependencies.sessionObservable,
                networkService = dependencies.networkService,
                callbacks = eventStreamsCallbacks,
                telemetry = dependencies.telemetry
            ) {
                enableConsentManagement = this@AdTechSdkBuilderImpl.enableConsentManagement
                enableGMSSForLiveStreams = this@AdTechSdkBuilderImpl.enableGMSSForLiveStreams
                enableClientSideBeaconingForVod = this@AdTechSdkBuilderImpl.enableClientSideBeaconingForVod
                enableClientSideBeaconingForLive = this@AdTechSdkBuilderImpl.enableClientSideBeaconingForLive
                enableVideoView = this@AdTechSdkBuilderImpl.enableVideoView
                enableSidecarMode = this@AdTechSdkBuilderImpl.enableSidecarMode
                enableSSAIBeaconModule = this@AdTechSdkBuilderImpl.enableSSAIBeaconModule
                // Run after the copies above, in registration order, so any flag a block sets
                // overrides the value copied from this builder.
                this@AdTechSdkBuilderImpl.compatibilityModuleBuilders.forEach { builder ->
                    builder(this)
                }
            }
        }
        // Yields null, so no overlay is added, when adUiConfig is null. The overlay telemetry is
        // null when telemetry is disabled.
        val adUiOverlay = lazy {
            adUiConfig?.let {
                val serverSideAdOverlayTelemetry =
                    dependencies.telemetry?.let { t ->
                        ServerSideAdOverlayTelemetryImpl(t)
                    }
                ServerSideAdOverlayCreator(
                    context = appContext,
                    serverSideAdOverlayConfig = it,
                    eventStreamsCallbacks = eventStreamsCallbacks,
                    serverSideAdOverlayTelemetry = serverSideAdOverlayTelemetry
                )
            }
        }
        val videoViewPluginCreator = lazy {
            // Requires video view plus at least one beaconing mode. Example: enableVideoView=true,
            // Live=false, Vod=true builds the creator. With both beaconing flags false the result
            // is null and is skipped.
            if (enableVideoView && (enableClientSideBeaconingForLive || enableClientSideBeaconingForVod)) {
                VideoViewPluginCreator(
                    config = SsaiBeaconingConfig(
                        enableClientSideBeaconingForVod = enableClientSideBeaconingForVod,
                        enableClientSideBeaconingForLive = enableClientSideBeaconingForLive
                    ),
                    networkService = dependencies.networkService,
                    telemetry = dependencies.telemetry
                )
            } else {
                null
            }
        }
        // Implements AdTechSdkExtensions as well, so callers that cast can reach the extension
        // map.
        return object : AdTechSdk, AdTechSdkExtensions {
            override val extensions: Map<String, Any> by lazy { sdkExtensions }
            override val playerPluginCreators: List<PluginCreator> by lazy {
                // Forwards every dependency to the shared instance but replaces extensions with
                // the built map, so plugin callbacks can use other extensions.
                val builder = object : AdTechSdkBuilder.AdTechPluginBuilder,
                    AdTechSdkBuilder.AdTechSdkBuilderDependencies by dependencies {
                    override val extensions: Map<String, Any> = sdkExtensions
                }
                // Order is compat, linear tracking, video view, promo, SSAI, then user plugins.
                // With default flags that gives five built-in creators before any user ones.
                buildList {
                    add(compatPlugin.value)
                    add(linearAdTrackingPluginCreator)
                    videoViewPluginCreator.value?.let { add(it) }
                    if (enablePromoBeaconing) {
                        add(promoEventBeaconCreator.value)
                    }
                    if (!enableSSAIBeaconModule) {
                        add(ssaiBeaconingPluginCreator.value)
                    }
                    pluginBuilders.forEach { builderCallback ->
                        builderCallback(builder)?.let { add(it) }
                    }
                }
            }
            override val playerOverlayCreators: List<PlayerOverlayCreator> by lazy {
                // Same delegation as the plugin builder, so overlay callbacks see the same shared
                // dependencies and built extensions.
                val builder =
                    object : AdTechSdkBuilder.AdTechPlayerOverlayBuilder,
                        AdTechSdkBuilder.AdTechSdkBuilderDependencies by dependencies {
                        override val extensions: Map<String, Any> = sdkExtensions
                    }
                // User overlays come first and the server-side ad overlay is appended last.
                buildList {
                    overlayBuilders.forEach { builderCallback ->
                        builderCallback(builder)?.let { add(it) }
                    }
                    adUiOverlay.value?.let { add(it) }
                }
            }
        }
    }

    /**
     * Only forwards to the interface's default implementation.
     */
    override fun disableAdUi() {
        super.disableAdUi()
    }

    /**
     * Inner class. Each initializer reads the builder's fields when the instance is made, which
     * happens on first access through build().
     */
    inner class AdTechSdkBuilderDependenciesImpl : AdTechSdkBuilder.AdTechSdkBuilderDependencies {
        /**
         * The fallback scope uses a SupervisorJob, so one failing child coroutine does not cancel
         * the others.
         */
        override val sdkCoroutineScope: CoroutineScope = this@AdTechSdkBuilderImpl.sdkCoroutineScope ?: run {
            val dispatcher = Dispatchers.Default
            val job = SupervisorJob()
            CoroutineScope(dispatcher + job)
        }
        override val appContext: Context = this@AdTechSdkBuilderImpl.appContext
        override val deviceType: DeviceType = this@AdTechSdkBuilderImpl.deviceType
        override val sessionStateFlow: StateFlow<AdTechSdk.SessionMetadata> = this@AdTechSdkBuilderImpl.sessionStateFlow
        /**
         * Must stay below sdkCoroutineScope. Property initializers run top to bottom, and moving
         * this line above it would pass a scope that is not yet initialized.
         */
        override val legacySessionMetadataStateFlow: StateFlow<SessionMetadata?> =
            sessionStateFlow.toLegacySessionStateFlow(sdkCoroutineScope)
        /**
         * Depends on legacySessionMetadataStateFlow having been set by the line above.
         */
        override val sessionObservable =
            legacySessionMetadataStateFlow.toSessionObservable()
        override val dynamicAdFetcher: DynamicAdFetcher? = this@AdTechSdkBuilderImpl.dynamicAdFetcher

        /**
         * Built on first use. userAgent is copied from the builder at that moment, so later
         * changes to the builder are not seen.
         */
        override val networkService: NetworkService by lazy {
            NetworkService(
                config =
                object : NetworkServiceCallbacks {
                    override var userAgent: String? = this@AdTechSdkBuilderImpl.userAgent
                }
            )
        }

        override val eventStreamsCallbacks: AdTechEventStreamsCallbacks? =
            this@AdTechSdkBuilderImpl.eventStreamsCallbacks

        override val networkConnectionStateProvider: NetworkConnectionStateProvider by lazy {
            NetworkConnectionStateProviderImpl(appContext)
        }

        override val sharedPreferencesStorageProvider: SharedPreferencesStorageProvider by lazy {
            SharedPreferencesStorageProviderImpl(appContext)
        }

        /**
         * When disabled, this is null, and every wrapper built from it with ?.let is null as well.
         */
        override val telemetry: Telemetry? = when (this@AdTechSdkBuilderImpl.enableTelemetry) {
            false -> null
            true -> {
                // Mutates the builder's own collector list rather than a copy, appending the
                // console collector to it.
                this@AdTechSdkBuilderImpl.telemetryCollectors.also { telemetryCollectors ->
                    if (this@AdTechSdkBuilderImpl.logTelemetryToConsole) {
                        telemetryCollectors += ConsoleTelemetryCollector()
                    }
                }.let { collectors ->
                    this@AdTechSdkBuilderImpl.adtechInstrumentation?.let {
                        // toList() takes a snapshot, so collectors registered after this point are
                        // not seen by the telemetry instance.
                        TelemetryImpl(
                            collectors = collectors.toList(),
                            adtechInstrumentation = it
                        )
                    } ?: TelemetryImpl(collectors = collectors.toList())
                }
            }

        }
    }
}
