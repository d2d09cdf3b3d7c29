/*
 * Turns network capability changes into a player error when an active playback session is on a
 * cellular transport and the player config disallows streaming over mobile networks. The check
 * itself runs where the callback is delivered, but the state change is handed to
 * ThreadUtils.runOnMainThread. There, PlayerStateManager.set receives an ErrorEvent that carries
 * the StreamOverMobileNetworkNotAllowed error code and an exception explaining the reason.
 */
package com.veltavo.player.utils.connectivity

import android.net.Network
import android.net.NetworkCapabilities

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.utils.PlayerErrorType
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.config.isStreamOverMobileNetworkAllowed
import com.veltavo.player.connectivity.ConnectivityManagerNetworkCallback
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.utils.ThreadUtils

internal class ConnectivityCallback(
    private val playerStateManager: PlayerStateManager,
    private val playerConfig: PlayerConfig,
) : ConnectivityManagerNetworkCallback() {

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // All three conditions must hold. For example, a cellular change with no active session
        // does nothing, and capabilities without the cellular transport never raise the error.
        if (playerStateManager.isPlaybackSessionActive && networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR,
            ) && !playerConfig.isStreamOverMobileNetworkAllowed()
        ) {
            ThreadUtils.runOnMainThread {
                playerStateManager.set(
                    PlaybackStateEvent.ErrorEvent(
                        PlayerErrorType.OtherError.StreamOverMobileNetworkNotAllowed.errorCode,
                        Exception("Stream over mobile network is not allowed by the user"),
                    ),
                )
            }
        }
    }
}
