/*
 * Declares the connectivity queries the player relies on: the current NetworkTransportType,
 * connected, mobile-data and Wi-Fi checks, and two methods that take a
 * ConnectivityManager.NetworkCallback.
 */
package com.veltavo.player.utils.connectivity

import android.net.ConnectivityManager

import com.veltavo.player.common.playbackinfo.capabilities.NetworkTransportType

interface ConnectivityProvider {

    fun networkStatus(): NetworkTransportType

    fun setCallback(networkCallback: ConnectivityManager.NetworkCallback)

    fun unregisterNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback)

    fun isConnected(): Boolean

    fun isMobileDataConnected(): Boolean

    fun isWiFiConnected(): Boolean
}
