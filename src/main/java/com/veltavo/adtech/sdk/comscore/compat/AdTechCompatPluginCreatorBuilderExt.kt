/*
 * Registers a Comscore module on the compat plugin builder. It converts the config to metadata
 * using the builder's device type and logs it, then passes the domain form, app context, player
 * size provider and telemetry to bootstrapComscoreModule.
 */
package com.veltavo.adtech.sdk.comscore.compat

import com.veltavo.adtech.comscore.ComscoreTelemetry
import com.veltavo.adtech.comscore.bootstrap.bootstrapComscoreModule
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig
import com.veltavo.adtech.sdk.comscore.telemetry.ComscoreModuleTelemetryImpl
import com.veltavo.adtech.sdk.comscore.toDomain
import timber.log.Timber as Logger2

fun AdTechCompatPluginCreatorBuilder.comscore(
    config: ComscorePluginConfig,
    comscoreTelemetry: ComscoreTelemetry? = telemetry?.let(::ComscoreModuleTelemetryImpl),
) {
    val comscoreConfig = buildCompatComscoreConfig(config, deviceType)

    // Timber applies a tag only to the next log call, so this must stay directly before the d
    // call.
    Logger2.tag("AdTechSdk")
    Logger2.d("Configuring Comscore plugin with $comscoreConfig.")

    this.addModule(
        bootstrapComscoreModule(
            comscoreConfig.toDomain(),
            appContext,
            playerViewSizeProvider,
            comscoreTelemetry,
        )
    )
}
