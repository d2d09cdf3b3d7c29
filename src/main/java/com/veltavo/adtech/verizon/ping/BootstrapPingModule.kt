/*
 * Builds the ping module factory and gives it a repository built on the network service's API
 * factory.
 */
package com.veltavo.adtech.verizon.ping

import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.adtech.verizon.ping.module.PingModule
import com.veltavo.adtech.verizon.ping.repository.PingRepositoryImpl

/**
 * The flag is inverted: when enableClientSideBeaconingForVod is true, the factory receives false.
 */
fun bootstrapPingModule(
    config: SsaiBeaconingConfig,
    networkService: NetworkService,
): AdModule.AdModuleFactory =
    PingModule.Factory(
        PingRepositoryImpl(networkService.apiFactory),
        !config.enableClientSideBeaconingForVod,
    )
