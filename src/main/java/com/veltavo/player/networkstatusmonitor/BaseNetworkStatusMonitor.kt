/*
 * Reports device connectivity through a ConnectivityProvider built from the context, and keeps the
 * provider's network callbacks in step with players as they register and unregister. initialize
 * must run first, since reading the lateinit connectivityProvider earlier throws
 * UninitializedPropertyAccessException. Afterwards, each PlayerAdded event installs that player's
 * scoped callback and each PlayerRemoved event unregisters it.
 */
package com.veltavo.player.networkstatusmonitor

import android.annotation.SuppressLint
import android.content.Context
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.di.Di
import com.veltavo.player.connectivity.ConnectivityManagerNetworkCallback
import com.veltavo.player.connectivity.DefaultConnectivityProvider
import com.veltavo.player.multiinstance.PlayerRegistrationEvent
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.connectivity.ConnectivityProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * NetworkStatusMonitor implementation based on a [ConnectivityProvider] created in [initialize].
 *
 * @param context The context used to create the connectivity provider.
 *
 */
@SuppressLint("CheckResult")
internal open class BaseNetworkStatusMonitor(
    private val context: Context
) : NetworkStatusMonitor {
    /**
     * Assigned only inside initialize; the private setter keeps callers from replacing it.
     */
    final override lateinit var connectivityProvider: ConnectivityProvider
        private set

    // region NetworkStatusMonitor implementation

    override fun initialize() {
        connectivityProvider = DefaultConnectivityProvider(ConnectivityManagerWrapper(context))
        // The returned Disposable is dropped, so events arrive for the monitor's lifetime; a
        // second initialize call adds another subscription.
        PlayerGlobalScope.playerManager.internal.playerRegistrationEventObservable.subscribe { event ->
            when (event) {
                is PlayerRegistrationEvent.PlayerAdded -> {
                    onPlayerAdded(event.player)
                }
                is PlayerRegistrationEvent.PlayerRemoved -> {
                    onPlayerRemoved(event.player)
                }
            }
        }
    }

    override fun hasNetworkConnection(): Single<Boolean> {
        // isConnected is read once, when this method is called, not when the Single is subscribed.
        return Single.just(connectivityProvider.isConnected())
    }

    override fun canConnectToServer(): Single<Boolean> = TODO()

    override fun observeConnectionToServer(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun stopObservingConnectionToServer() { }

    // endregion

    // region PlayerRegistrationEvent

    private fun onPlayerAdded(player: Player) {
        // The callback is found by playerId in the player's DI scope, so removal resolves the same
        // instance.
        connectivityProvider.setCallback(Di.getFromPlayerScope<ConnectivityManagerNetworkCallback>(player.playerId))
    }

    private fun onPlayerRemoved(player: Player) {
        connectivityProvider.unregisterNetworkCallback(Di.getFromPlayerScope<ConnectivityManagerNetworkCallback>(player.playerId))
    }


    // endregion
}
