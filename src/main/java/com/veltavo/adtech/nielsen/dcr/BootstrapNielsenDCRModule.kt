/*
 * Wires up the Nielsen DCR ad module: it builds a repository against the configured API endpoint
 * and a session storage backed by shared preferences, then hands both, with the config, to
 * NielsenDCRModule.Factory.
 */
package com.veltavo.adtech.nielsen.dcr

import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.nielsen.dcr.module.NielsenDCRModule
import com.veltavo.adtech.nielsen.dcr.module.NielsenRepository
import com.veltavo.adtech.nielsen.dcr.sessionstorage.NielsenSessionStorageImpl
import com.veltavo.adtech.nielsen.dcr.telemetry.CoreNielsenTracer
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenDCRTelemetry

fun bootstrapNielsenDCRModule(
    config: NielsenDCRConfig,
    networkService: NetworkService,
    networkConnectionStateProvider: NetworkConnectionStateProvider,
    sharedPreferencesStorageProvider: SharedPreferencesStorageProvider,
    consentManagementEnabled: Boolean = true,
    telemetry: NielsenDCRTelemetry?,
    coreNielsenTracer: CoreNielsenTracer? = null,
): AdModule.AdModuleFactory {
    // Telemetry goes only to the repository, and the tracer goes only to the factory below.
    val nielsenRepository = bootstrapNielsenRepository(config.apiEndpoint, networkService, networkConnectionStateProvider, telemetry)
    val nielsenSessionStorage =  NielsenSessionStorageImpl(sharedPreferencesStorageProvider = sharedPreferencesStorageProvider)
    // Each call creates new repository and storage instances, so factories from separate calls
    // share neither.
    return NielsenDCRModule.Factory(config, nielsenRepository, nielsenSessionStorage, consentManagementEnabled, coreNielsenTracer)
}
