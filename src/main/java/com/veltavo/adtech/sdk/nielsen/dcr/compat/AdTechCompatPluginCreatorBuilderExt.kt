/*
 * Registers the Nielsen DCR module on a compat plugin-creator builder. The config is first logged,
 * and the builder's telemetry, if any, is wrapped in a core tracer. The config is then converted
 * and validated by buildCompatNielsenDcrConfig. If that succeeds, bootstrapNielsenDCRModule
 * receives the converted config together with the builder's network service, consent flag, the
 * storage and connectivity providers, and both telemetry wrappers, and the result is added through
 * addModule.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.compat

import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.core.services.NetworkConnectionStateProviderImpl
import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.core.services.SharedPreferencesStorageProviderImpl
import com.veltavo.adtech.nielsen.dcr.bootstrapNielsenDCRModule
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.CoreNielsenTracerImpl
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenDCRTelemetryImpl
import timber.log.Timber as Logger

/**
 * Both provider defaults are new instances built from appContext, and they are created only when
 * the caller omits those arguments.
 */
public fun AdTechCompatPluginCreatorBuilder.nielsenDcr(
    config: NielsenDcrPluginConfig,
    sharedPreferencesStorageProvider: SharedPreferencesStorageProvider = SharedPreferencesStorageProviderImpl(
        appContext,
    ),
    networkConnectionStateProvider: NetworkConnectionStateProvider = NetworkConnectionStateProviderImpl(
        appContext,
    ),
    playerVersion: String = "5.4.1-alpha.1929",
) {
    Logger.tag("AdTechSdk")
    Logger.d("Configuring Nielsen DCR plugin with $config.")
    // The tracer is null when the builder has no telemetry; the same instance traces config errors
    // and is handed to the module.
    val tracer = telemetry?.let { CoreNielsenTracerImpl(it) }
    // A null result returns without adding any module; the cause was already logged and traced
    // inside the conversion.
    val builtConfig = buildCompatNielsenDcrConfig(
        nielsenDcrPluginConfig = config,
        playerVersion = playerVersion,
        coreNielsenTracer = tracer,
    ) ?: return
    val nielsenDCRTelemetry = telemetry?.let { NielsenDCRTelemetryImpl(it) }
    addModule(
        bootstrapNielsenDCRModule(
            builtConfig,
            networkService,
            networkConnectionStateProvider,
            sharedPreferencesStorageProvider,
            enableConsentManagement,
            nielsenDCRTelemetry,
            tracer,
        ),
    )
}
