/*
 * Decides whether streaming may go ahead by combining the connectivity provider from
 * PlayerGlobalScope.networkStatusMonitor with the config's mobile-streaming setting.
 * isStreamingOverMobileNotAllowed is true only when mobile data is connected and the setting is
 * off. isConnectedAndStreamingAllowed then requires a connection and that flag to be false.
 */
package com.veltavo.player.utils.connectivity

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.config.isStreamOverMobileNetworkAllowed

class StreamOverMobileUseCaseImp(private val playerConfig: PlayerConfig) : StreamOverMobileUseCase {

    override fun isConnectedAndStreamingAllowed(): Boolean =
        PlayerGlobalScope.networkStatusMonitor.connectivityProvider.isConnected() &&
            !isStreamingOverMobileNotAllowed()

    override fun isStreamingOverMobileNotAllowed() =
        PlayerGlobalScope.networkStatusMonitor.connectivityProvider.isMobileDataConnected() &&
            !playerConfig.isStreamOverMobileNetworkAllowed()
}
