/*
 * Wires a repository built from the network service's API factory into a factory for the
 * client-side beaconing ad module. The config flags are passed in negated.
 */
package com.veltavo.adtech.ssaibeaconing

import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconTelemetry
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconingModule
import com.veltavo.adtech.ssaibeaconing.repository.SsaiClientSideBeaconRepositoryImpl

internal fun bootstrapClientSideBeaconingModule(
    config: SsaiBeaconingConfig,
    networkService: NetworkService,
    beaconTelemetry: SsaiClientSideBeaconTelemetry?,
): AdModule.AdModuleFactory {
    val clientSideBeaconRepository = SsaiClientSideBeaconRepositoryImpl(
        apiFactory = networkService.apiFactory
    )

    // Each flag is inverted, so enableClientSideBeaconingForLive = true gives ssbEnabledForLive =
    // false, and likewise for VOD.
    return SsaiClientSideBeaconingModule.Factory(
        ssbEnabledForLive = !config.enableClientSideBeaconingForLive,
        ssbEnabledForVod = !config.enableClientSideBeaconingForVod,
        ssaiClientSideBeaconRepository = clientSideBeaconRepository,
        beaconingTelemetry = beaconTelemetry,
    )
}
