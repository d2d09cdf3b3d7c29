/*
 * Exposes a ConnectivityManager only when the app holds ACCESS_NETWORK_STATE.
 */
package com.veltavo.player.utils.connectivity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

/**
 * Wrapper for [ConnectivityManager] to ensure that permission to access network state is granted
 */
class ConnectivityManagerWrapper(
    val context: Context,
) {

    /**
     * Resolved once when the wrapper is built and null if the permission is missing or the service
     * is not a ConnectivityManager; a permission granted later is not picked up.
     */
    val connectivityManager =
        if (hasNetworkStatePermission()) context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager else null

    private fun hasNetworkStatePermission() =
        context.packageManager.checkPermission(
            Manifest.permission.ACCESS_NETWORK_STATE,
            context.packageName,
        ) == PackageManager.PERMISSION_GRANTED
}
