package com.veltavo.adtech.sdk.kantar.compat

import com.veltavo.adtech.kantar.bootstrapKantarModule
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.kantar.telemetry.KantarAdapterTelemetryImpl
import com.veltavo.adtech.sdk.kantar.telemetry.KantarModuleTelemetryImpl

import timber.log.Timber

/**
 * Adds a Kantar module to this builder.
 *
 * @param config [KantarPluginConfig] object providing the expected configuration
 *
 * @param playerVersion the version of the player; it is recommended to pass the right player version
 */
public fun AdTechCompatPluginCreatorBuilder.kantar(
    config: KantarPluginConfig,
    playerVersion: String = "5.4.1-alpha.1929"
) {
    // Log under the "AdTechSdk" tag
    Timber.tag("AdTechSdk")
    Timber.d(
        "Configuring Kantar Plugin with $config; playerVersion = $playerVersion"
    )
    // A single module telemetry instance serves both config building and the module, so config
    // errors and module events go to the same telemetry.
    val kantarModuleTelemetry = telemetry?.let(::KantarModuleTelemetryImpl)
    // An invalid config returns early and no module is added. The error has already been logged by
    // buildCompatKantarConfig.
    val kantarConfig = buildCompatKantarConfig(
        config,
        deviceType,
        playerVersion,
        kantarModuleTelemetry
    ) ?: return
    addModule(
        bootstrapKantarModule(
            playerViewSizeProvider,
            appContext,
            kantarConfig,
            enableConsentManagement,
            kantarModuleTelemetry,
            telemetry?.let { KantarAdapterTelemetryImpl(it) }
        )
    )
}
