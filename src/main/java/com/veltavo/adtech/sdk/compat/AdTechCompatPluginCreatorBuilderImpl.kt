/*
 * Collects feature flags and extra ad modules, then build() turns the flags into module factories
 * and hands everything to bootstrapAdTechCompatPluginCreator. Callers set the var flags and call
 * addModule before build. Build then appends the AdSparx, client-side beaconing and event-streams
 * factories, in that order, after any modules added by the caller. The same player view size
 * provider instance is exposed through playerViewSizeProvider and passed to the bootstrap.
 */
package com.veltavo.adtech.sdk.compat

import android.content.Context
import com.veltavo.adtech.adsparx.bootstrapAdSparxModule
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.eventstreams.bootstrapEventStreamsModule
import com.veltavo.adtech.sdk.csb.compat.createLegacyClientSideBeaconingModule
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.player.common.plugin.PluginCreator
import io.reactivex.Observable

class AdTechCompatPluginCreatorBuilderImpl(
    override val appContext: Context,
    override val deviceType: DeviceType,
    override val sessionObservable: Observable<SessionMetadata>,
    override val networkService: NetworkService,
    override val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    override val telemetry: Telemetry?
) : AdTechCompatPluginCreatorBuilder {

    /**
     * Sidecar mode and SSAI beaconing start off while the other flags start on, so by default the
     * CSB module is left out even though both CSB content flags are true.
     */
    override var enableSidecarMode: Boolean = false

    override var enableSSAIBeaconModule: Boolean = false

    override var enableGMSSForLiveStreams: Boolean = true

    override var enableClientSideBeaconingForVod: Boolean = true

    override var enableClientSideBeaconingForLive: Boolean = true

    override var enableVideoView: Boolean = true

    override var enableConsentManagement: Boolean = true

    private val adModuleFactories: ArrayList<AdModule.AdModuleFactory> = arrayListOf()

    private val compatPlayerViewSizeProvider by lazy { AdTechCompatPlayerViewSizeProvider() }

    /**
     * Reading the lazy value here forces its creation during construction, so this property and
     * the provider passed to the bootstrap in build are the same object.
     */
    override val playerViewSizeProvider: AdTechCompatPlayerViewSizeProvider = compatPlayerViewSizeProvider

    override fun addModule(factory: AdModule.AdModuleFactory) {
        adModuleFactories.add(factory)
    }

    fun build(): PluginCreator {
        if (enableGMSSForLiveStreams) {
            adModuleFactories.add(bootstrapAdSparxModule(networkService))
        }
        // CSB needs enableSSAIBeaconModule and at least one content flag. For example, SSAI on,
        // VOD on and live off adds the module with live beaconing off.
        if ((enableClientSideBeaconingForVod || enableClientSideBeaconingForLive) && enableSSAIBeaconModule) {
            // add CSB module
            val csbConfig = SsaiBeaconingConfig(
                enableClientSideBeaconingForVod = enableClientSideBeaconingForVod,
                enableClientSideBeaconingForLive = enableClientSideBeaconingForLive
            )
            adModuleFactories.add(createLegacyClientSideBeaconingModule(csbConfig, networkService, telemetry))
        }
        // The event streams module is added only when callbacks were supplied; the same callbacks
        // are also passed straight to the bootstrap.
        eventStreamsCallbacks?.let {
            adModuleFactories.add(bootstrapEventStreamsModule(deviceType, it))
        }
        // The factory list is passed as a toList copy, so addModule calls made after build do not
        // change the modules of the returned creator.
        return bootstrapAdTechCompatPluginCreator(
            config = AdTechCompatPluginConfig(
                deviceType = deviceType,
                sidecarMode = enableSidecarMode
            ),
            sessionObservable = sessionObservable,
            adModuleFactories = adModuleFactories.toList(),
            compatPlayerViewSizeProvider = compatPlayerViewSizeProvider,
            callbacks = eventStreamsCallbacks,
            telemetry = telemetry
        )
    }
}
