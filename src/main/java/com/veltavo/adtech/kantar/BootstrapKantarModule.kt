/*
 * Builds the Kantar ad module factory from a client config, a player view size source and an app
 * context. Both telemetry hooks pass through unchanged. Consent management is on unless the caller
 * turns it off, and both telemetry objects default to null.
 */
package com.veltavo.adtech.kantar

import android.content.Context
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.adtech.kantar.adapter.KantarAdapterTelemetry
import com.veltavo.adtech.kantar.config.KantarClientConfig
import com.veltavo.adtech.kantar.module.KantarConfig
import com.veltavo.adtech.kantar.module.KantarModule
import com.veltavo.adtech.kantar.module.KantarModuleTelemetry

fun bootstrapKantarModule(
    playerViewSizeProvider: PlayerViewSizeProvider,
    appContext: Context,
    kantarConfig: KantarClientConfig,
    consentManagementEnabled: Boolean = true,
    kantarModuleTelemetry: KantarModuleTelemetry? = null,
    kantarAdapterTelemetry: KantarAdapterTelemetry? = null
): AdModule.AdModuleFactory {
    // An anonymous object forwards every KantarClientConfig member to kantarConfig. This lets the
    // caller's config be passed where the module expects a KantarConfig.
    val config = object : KantarConfig, KantarClientConfig by kantarConfig {}

    return KantarModule.Factory(
        config = config,
        context = appContext,
        playerViewSizeProvider = playerViewSizeProvider,
        consentManagementEnabled = consentManagementEnabled,
        kantarModuleTelemetry = kantarModuleTelemetry,
        kantarAdapterTelemetry = kantarAdapterTelemetry
    )
}
