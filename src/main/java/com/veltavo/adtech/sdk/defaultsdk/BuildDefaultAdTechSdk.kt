/*
 * Builds an ad-tech SDK from a config object by creating a BoltAdTechSdk and, inside its builder
 * block, turning each optional feature config into a registered plugin or module, logging most
 * outcomes through the debug callback. The incoming session StateFlow is mapped to Bolt session
 * metadata twice: once on a main-thread supervisor scope for the core SDK and the returned
 * provider, and once on a separate plugin scope for the Comscore and Kantar plugins. The returned
 * object forwards every BoltAdTechSdk member to the built SDK and adds a lazily built playback
 * request extra-parameter provider.
 */
package com.veltavo.adtech.sdk.defaultsdk

import android.content.Context
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.services.SharedPreferencesStorageProviderImpl
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.brightline.brightLine
import com.veltavo.adtech.sdk.brightline.createBrightLineOverlayConfig
import com.veltavo.adtech.permutive.adapter.PermutiveAdapterImpl
import com.veltavo.adtech.permutive.module.PermutiveModule
import com.veltavo.adtech.sdk.comscore.comscore
import com.permutive.android.Permutive
import com.veltavo.adtech.sdk.compat.toV3
import com.veltavo.adtech.sdk.defaultsdk.services.toBoltSessionMetadataState
import com.veltavo.adtech.sdk.defaultsdk.services.toSessionObservable
import com.veltavo.adtech.sdk.gemius.gemius
import com.veltavo.adtech.sdk.googlepal.googlePalFacade
import com.veltavo.adtech.sdk.googlepal.googlePal
import com.veltavo.adtech.sdk.kantar.kantar
import com.veltavo.adtech.sdk.nielsen.dcr.nielsenDcr
import com.veltavo.adtech.sdk.openmeasurement.openMeasurement
import com.veltavo.adtech.sdk.pauseads.createPauseAdsOverlayConfig
import com.veltavo.adtech.sdk.pauseads.pauseAds
import com.veltavo.adtech.sdk.serversidead.createServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.sonic.SonicGpsPlaybackRequestExtraParameterProviderImpl
import com.veltavo.adtech.sdk.telemetry.TelemetryCollector
import com.veltavo.adtech.sdk.ticketstub.ticketStub
import com.veltavo.adtech.sdk.toLegacySessionStateFlow
import com.veltavo.adtech.sdk.viewability.viewability
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.adtech.verizon.ping.bootstrapPingModule
import com.ralranex.gmss.DynamicAdFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * The optional arguments may be null, in which case no event stream callbacks, ad fetcher or
 * telemetry collectors are supplied; debug defaults to a Timber debug log tagged "AdTechSdk".
 */
fun buildDefaultAdTechSdk(
    config: DefaultAdTechSdkConfig,
    sessionFlow: StateFlow<out SessionMetadataState>,
    appContext: Context,
    adTechEventStreamsCallbacks: AdTechEventStreamsCallbacks? = null,
    dynamicAdFetcher: DynamicAdFetcher? = null,
    telemetryCollectors: List<TelemetryCollector>? = null,
    debug: (String) -> Unit = { message ->
        Timber.apply {
            tag("AdTechSdk")
            d(message)
        }
    },
): DefaultAdTechSdk {
    debug("Creating default AdTechSdk. Device = ${config.deviceType}")
    // The SupervisorJob keeps one failing child coroutine from cancelling the others; this scope
    // is shared by boltSessionState, the built SDK and the lazy provider below.
    val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val boltSessionState: StateFlow<BoltAdTechSdk.SessionMetadata> =
        sessionFlow.toBoltSessionMetadataState(coroutineScope)
    val boltSdk = BoltAdTechSdk.build(
        config,
        appContext,
        boltSessionState,
        dynamicAdFetcher,
        coroutineScope,
        config.features.adtechInstrumentation,
        config.features.adtechSSAIProviderInfo,
    ) {
        enableConsentManagement = config.enableConsentManagement
        eventStreamsCallbacks = adTechEventStreamsCallbacks
        // A null list registers nothing; otherwise each collector is added in list order.
        telemetryCollectors?.let { telemetryCollectors ->
            for (telemetryCollector in telemetryCollectors) {
                addTelemetryCollector(telemetryCollector)
            }
        }

        // This config drives both beaconing flags here and the ping module registered under
        // legacyCompatibility.
        val ssaiBeaconingConfig: SsaiBeaconingConfig = config.ssaiBeaconing.toSsaiBeaconingConfig()
        enableClientSideBeaconingForVod = ssaiBeaconingConfig.enableClientSideBeaconingForVod
        enableClientSideBeaconingForLive = ssaiBeaconingConfig.enableClientSideBeaconingForLive
        // A missing rollout entry leaves the SSAI beacon module off.
        enableSSAIBeaconModule =
            config.features.ssaiPluginRollout?.enableModule ?: false

        // The let block ends in an assignment and so yields Unit, which means the run branch
        // executes only when no server-side overlay config exists, disabling the ad UI instead.
        config.features.serverSideAdOverlay?.let { serverSideAdOverlay ->
            debug("Configuring Ad UI with $serverSideAdOverlay")
            adUiConfig = (
                createServerSideAdOverlayConfig(
                    serverSideAdOverlay.overlayConfig,
                    serverSideAdOverlay.isGoogleWTAEnabled,
                    serverSideAdOverlay.isCountdownTimerEnabled,
                    serverSideAdOverlay.isAdBadgeLabelEnabled,
                    serverSideAdOverlay.isAdCountEnabled,
                    serverSideAdOverlay.isLearnMoreEnabled,
                    serverSideAdOverlay.isLabelClickThroughEnabled,
                )
            )
        } ?: run {
            debug("Disabling Ad UI.")
            disableAdUi()
        }

        legacyCompatibility {
            // The ping module is always added, using the builder's networkService; Permutive is
            // added only when its config exists, built from its workspace ID and API key.
            addModule(bootstrapPingModule(ssaiBeaconingConfig, networkService))
            config.features.permutive?.let {
                addModule(PermutiveModule.Factory(PermutiveAdapterImpl(Permutive(appContext, it.workspaceId, it.apiKey))))
            }
        }

        // This scope has no SupervisorJob and is separate from the core scope, so the plugin
        // session flow below is collected independently of boltSessionState.
        val pluginCoroutineScope = CoroutineScope(Dispatchers.Main)
        val sessionState: StateFlow<BoltAdTechSdk.SessionMetadata> =
            sessionFlow.toBoltSessionMetadataState(pluginCoroutineScope)

        val isComscoreIntegrationEnabled = config.features.comscorePluginMigration?.enableModule ?: false
        val comscoreConfig = config.features.comscore?.toComscorePluginConfig()

        // Both branches need a non-null Comscore config. When the migration flag is true, comscore
        // receives only the config and the log says "Legacy"; when false, it also receives a
        // session observable and the device type, and the log says "Plugin". For example,
        // enableModule true with a config present takes the one-argument call.
        if (isComscoreIntegrationEnabled) {
            if (comscoreConfig == null) {
                debug("Comscore Legacy disabled, no config.")
            } else {
                debug("Comscore Legacy enabled with $comscoreConfig.")
                comscore(comscoreConfig)
            }
        } else {
            if (comscoreConfig == null) {
                debug("Comscore Plugin disabled, no config.")
            } else {
                debug("Comscore Plugin enabled with $comscoreConfig.")
                comscore(
                    comscoreConfig,
                    sessionState.toLegacySessionStateFlow(pluginCoroutineScope).toSessionObservable(),
                    deviceType = config.deviceType,
                )
            }
        }

        config.features.googlePal?.let { googlePal ->
            debug("GooglePal enabled with $googlePal")
            // PAL gets the icon-support and consent-required flags from its config.
            googlePal(googlePal.isIconSupported, googlePal.requireConsent)
        } ?: debug("Google PAL disabled, no config.")

        // Possible kantar
        config.features.kantar?.toKantarConfig().also { kantarConfig ->
            if (kantarConfig != null) {
                debug("Kantar enabled with $kantarConfig.")
                // Kantar receives the plugin-scope session flow plus the migration rollout flag,
                // which is read without a null check.
                kantar(
                    kantarConfig,
                    sessionState,
                    config.features.kantarPluginMigrationRollout.enableModule,
                )
            } else {
                debug("Kantar disabled, no config.")
            }
        }

        // Possible nielsendcr
        config.features.nielsenDcr?.let {
            // The Nielsen DCR plugin config also carries the product name and version from the
            // top-level config.
            it.toNielsenDcrPluginConfig(
                config.productName,
                config.productVersion,
            )
        }.also { nielsenDcrConfig ->
            if (nielsenDcrConfig != null) {
                debug("Nielsen DCR enabled with $nielsenDcrConfig")
                nielsenDcr(
                    nielsenDcrConfig,
                    config.features.nielsenDcrPluginMigrationRollout.enableModule,
                )
            } else {
                debug("Nielsen DCR disabled, no config.")
            }
        }

        // Possible openmeasurement
        config.features.openMeasurement?.also {
            // Only Android and AndroidTv device types register Open Measurement; any other type
            // with a config present logs that it is unsupported and skips it.
            val isDeviceSupported = config.deviceType is DeviceType.Android ||
                config.deviceType is DeviceType.AndroidTv
            if (isDeviceSupported) {
                debug("Open Measurement enabled with $it")
                openMeasurement(it.useSandboxEndpoint)
            } else {
                debug("OpenMeasurement disabled, ${config.deviceType} is not supported.")
            }
        } ?: debug("OpenMeasurement disabled, no config.")

        // Possible gemius
        config.features.gemius?.also {
            debug("Gemius enabled with $it")
            // Gemius receives its whole config object unchanged.
            gemius(it)
        } // There is no "disabled" message for this feature.

        // Possible viewability
        config.features.viewability?.also {
            debug("Viewability enabled with $it")
            viewability()
        } ?: debug("Viewability plugin disabled, no config.")

        config.features.pauseAds?.also {
            debug("PauseAds enabled with $it")
            // The pause-ads overlay config is assembled from five fields: overlay layout, mode,
            // idle delay, debounce delay and shoppable flag.
            pauseAds(
                createPauseAdsOverlayConfig(
                    it.overlayConfig,
                    it.mode,
                    it.pauseAdIdleDelay,
                    it.debounceDelay,
                    it.enableShoppableOverlay,
                )
            )
        } ?: debug("Pause Ads disabled, no config")

        // Possible brightline
        config.features.brightLine?.also {
            debug("Brightline enabled with $it")
            // The BrightLine debug flag follows adDebug.enabled and is false when adDebug is null.
            brightLine(
                createBrightLineOverlayConfig(it.overlayConfig),
                config.adDebug?.enabled ?: false,
            )
        } ?: debug("BrightLine disabled, no config.")

        // Possible ticketstub
        config.features.ticketStub?.also {
            debug("TicketStub enabled with $it")
            // TicketStub receives its config unchanged and, like Gemius, logs nothing when absent.
            ticketStub(it)
        }
    }
    // Every BoltAdTechSdk member is delegated to boltSdk. The provider is built on first access,
    // reusing the core scope to derive its session observable, and it receives a null nonce
    // generator when boltSdk has no googlePalFacade.
    return object : DefaultAdTechSdk, BoltAdTechSdk by boltSdk {
        override val sonicGpsPlaybackInfoRequestExtraParameterProvider:
            SonicGpsPlaybackInfoRequestExtraParameterProvider
                by lazy {
                    SonicGpsPlaybackRequestExtraParameterProviderImpl(
                        config.toGpsConfig(),
                        boltSessionState.toLegacySessionStateFlow(coroutineScope).toSessionObservable().toV3(),
                        SharedPreferencesStorageProviderImpl(appContext),
                        boltSdk.googlePalFacade?.palNonceGenerator,
                    )
                }
    }
}
