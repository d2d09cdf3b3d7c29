package com.veltavo.player.connectivity

import android.net.ConnectivityManager

/**
 * The network callback a player registers with the connectivity provider; the player's own
 * callback (ConnectivityCallback) overrides what it reacts to.
 */
open class ConnectivityManagerNetworkCallback : ConnectivityManager.NetworkCallback()
