/*
 * Creates the legacy client-side beaconing module factory, passing the config and network service
 * straight through and adapting the optional telemetry.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.adtech.ssaibeaconing.bootstrapClientSideBeaconingModule

fun createLegacyClientSideBeaconingModule(
    config: SsaiBeaconingConfig,
    networkService: NetworkService,
    telemetry: Telemetry?
): AdModule.AdModuleFactory =
    bootstrapClientSideBeaconingModule(
        config = config,
        networkService = networkService,
        beaconTelemetry = telemetry?.let {
            // A null telemetry yields null beacon telemetry; otherwise this wrapper is built
            // around it.
            SsaiClientSideBeaconTelemetryImpl(it)
        }
    )
