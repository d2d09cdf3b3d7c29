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
import tu.l_2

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
    val sessionObservable: l_2<SessionMetadata>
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
