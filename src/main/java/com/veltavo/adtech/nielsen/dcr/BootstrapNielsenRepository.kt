/*
 * Builds the NielsenRepositoryImpl used by the DCR module, taking the API factory from the given
 * NetworkService and passing the endpoint, connection-state provider and optional telemetry
 * straight through.
 */
package com.veltavo.adtech.nielsen.dcr

import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.nielsen.dcr.module.NielsenRepository
import com.veltavo.adtech.nielsen.dcr.repository.NielsenRepositoryImpl
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenDCRTelemetry

/**
 * A null nielsenTelemetry is passed on unchanged.
 */
fun bootstrapNielsenRepository(
    apiEndpoint: String,
    networkService: NetworkService,
    networkConnectionStateProvider: NetworkConnectionStateProvider,
    nielsenTelemetry: NielsenDCRTelemetry?,
): NielsenRepository = NielsenRepositoryImpl(
    apiFactory = networkService.apiFactory,
    networkConnectionStateProvider = networkConnectionStateProvider,
    apiEndpoint = apiEndpoint,
    nielsenTelemetry = nielsenTelemetry
)
