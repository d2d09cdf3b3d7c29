/*
 * Builds PromoEventBeaconingPlugin instances for the player's plugin system, handing each one the
 * player's event consumer and a beacon repository.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.ssaibeaconing.repository.SsaiClientSideBeaconRepositoryImpl
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator

class PromoEventBeaconingPluginCreator(networkService: NetworkService) : PluginCreator {
    /**
     * Built once per creator from the network service's api factory and shared by every plugin
     * this creator makes.
     */
    private val clientSideBeaconingRepository: SsaiClientSideBeaconRepositoryImpl =
        SsaiClientSideBeaconRepositoryImpl(networkService.apiFactory)

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin = PromoEventBeaconingPlugin(
        playerEvents,
        clientSideBeaconingRepository
    )
}
