/*
 * Returns an ad module factory whose build call wires a coordinator API into an AdSparxModule. The
 * module gets a manifest event provider fed by the coordinator's timed metadata, plus a repository
 * built from the network service's API factory.
 */
package com.veltavo.adtech.adsparx

import com.veltavo.adtech.adsparx.adapter.AdSparxManifestEventProviderImpl
import com.veltavo.adtech.adsparx.module.AdSparxModule
import com.veltavo.adtech.adsparx.repository.AdSparxRepositoryImpl
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi

fun bootstrapAdSparxModule(networkService: NetworkService): AdModule.AdModuleFactory {
    return object : AdModule.AdModuleFactory {
        /**
         * The repository is created on the first build and then shared by every later build of
         * this factory. Each build still gets a new event provider.
         */
        val repository: AdSparxRepositoryImpl by lazy {
            AdSparxRepositoryImpl(networkService.apiFactory)
        }

        override fun build(coordinatorApi: CoordinatorModuleApi): AdSparxModule {
            return AdSparxModule(
                coordinatorApi,
                manifestEventProvider = AdSparxManifestEventProviderImpl(coordinatorApi.timedMetadata),
                repository = repository
            )
        }
    }
}
