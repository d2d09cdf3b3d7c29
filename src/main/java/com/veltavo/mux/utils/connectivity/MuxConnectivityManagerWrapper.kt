/*
 * Holds a ConnectivityManager that is fetched once at construction, and only if the app holds
 * ACCESS_NETWORK_STATE; otherwise the field stays null. Providers read it on every query and
 * forward their release here. After release it stays null, so every later query reports no
 * connection.
 */
package com.veltavo.mux.utils.connectivity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

/**
 * A wrapper to hold connectivity manager and its corresponding getter.
 */
class MuxConnectivityManagerWrapper(context: Context) {

    var connectivityManager: ConnectivityManager? = null
        private set

    init {
        connectivityManager = if (hasNetworkStatePermission(context)) {
            // The safe cast gives null instead of throwing if the service is not a
            // ConnectivityManager.
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        } else {
            null
        }
    }

    fun release() {
        connectivityManager = null
    }

    private fun hasNetworkStatePermission(context: Context): Boolean =
            context.packageManager.checkPermission(
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    context.packageName
            ) == PackageManager.PERMISSION_GRANTED
}
