package com.veltavo.adtech.sdk.compat

import android.content.Context
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.AdTechSdkBuilderMarker
import com.veltavo.adtech.sdk.telemetry.Telemetry
import io.reactivex.Observable
import com.veltavo.player.common.plugin.PluginCreator

/**
 * Builder settings are read when build() runs, so in AdTechCompatPluginCreatorBuilderImpl changing
 * a flag afterwards does not alter a creator already returned.
 */
@AdTechSdkBuilderMarker
interface AdTechCompatPluginCreatorBuilder {
    val appContext: Context
    /**
     * In the implementation deviceType goes into the plugin config and the event streams module.
     */
    val deviceType: DeviceType
    /**
     * Passed unchanged to bootstrapAdTechCompatPluginCreator.
     */
    val sessionObservable: Observable<SessionMetadata>
    /**
     * In the implementation this is shared by the AdSparx and CSB module factories.
     */
    val networkService: NetworkService

    /**
     * Current size of the playerView.
     */
    val playerViewSizeProvider: PlayerViewSizeProvider

    /**
     * Callbacks for the event streams module; the module is only added when these are set.
     */
    val eventStreamsCallbacks: AdTechEventStreamsCallbacks?

    /**
     * Telemetry passed on to the SDK. Can be null.
     */
    val telemetry: Telemetry?

    /**
     * Enables the Sidecar Mode.
     */
    var enableSidecarMode: Boolean

    /**
     * Flag to enable / disable SSAI beaconing in general.
     * Depending on this feature flag the CSB module is included in the SDK automatically.
     */
    var enableSSAIBeaconModule: Boolean

    /**
     * Flag to enable / disable Global Multi-Segment Sync (GMSS) for live stream.
     * Depending on this feature flag the AdSparx module is included in the SDK automatically.
     */
    var enableGMSSForLiveStreams: Boolean

    /**
     * Flag to enable / disable client-side beaconing (CSB) for vod contents.
     * Depending on this feature flag and [enableSSAIBeaconModule] the CSB module is included in the SDK automatically.
     */
    var enableClientSideBeaconingForVod: Boolean

    /**
     * Flag to enable / disable client-side beaconing (CSB) for live contents.
     * Depending on this feature flag and [enableSSAIBeaconModule] the CSB module is included in the SDK automatically.
     */
    var enableClientSideBeaconingForLive: Boolean

    /**
     * Flag to enable / disable the video view.
     */
    var enableVideoView: Boolean

    /**
     * Additional modules given to the SDK at build time
     */
    fun addModule(factory: AdModule.AdModuleFactory)

    /**
     * Flag to enable / disable consent management.
     */
    var enableConsentManagement: Boolean
}

/**
 * Builds a [PluginCreator] for the legacy AdTech compatibility plugin.
 *
 * @param appContext The application context.
 * @param deviceType The device type of the current device.
 * @param sessionObservable An observable of [SessionMetadata] objects.
 * @param networkService is a service for fetching network resources.
 * @param callbacks Set of callbacks to execute when various AdTech events happen.
 * @param telemetry An optional [Telemetry] instance.
 * @param builder Configures the [AdTechCompatPluginCreatorBuilder] before the creator is built.
 */
public fun buildLegacyAdTechCompatibilityPlugin(
    appContext: Context,
    deviceType: DeviceType,
    sessionObservable: Observable<SessionMetadata>,
    networkService: NetworkService,
    callbacks: AdTechEventStreamsCallbacks? = null,
    telemetry: Telemetry? = null,
    builder: AdTechCompatPluginCreatorBuilder.() -> Unit = {},
): PluginCreator {
    // The optional callbacks and telemetry are passed through unchanged and stay null unless the
    // caller supplies them.
    val builderImpl = AdTechCompatPluginCreatorBuilderImpl(
        appContext,
        deviceType,
        sessionObservable,
        networkService,
        callbacks,
        telemetry,
    )
    // The caller's block runs on the implementation after construction, so its settings are in
    // place before build() creates the PluginCreator.
    builderImpl.builder()
    return builderImpl.build()
}
