/*
 * Holds the ConnectivityManager that the providers use. It is obtained once at construction, and
 * only if ACCESS_NETWORK_STATE is granted; otherwise it stays null. Nothing reassigns it after
 * release clears it.
 */
package com.veltavo.mediamelon.utils.connectivity

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

internal class MediaMelonConnectivityManagerWrapper(context: Context) {

    var connectivityManager: ConnectivityManager? = null
        private set

    init {
        connectivityManager = if (context.hasNetworkStatePermission()) {
            // as? yields null instead of throwing if the service is absent or of another type.
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        } else {
            null
        }
    }

    private fun Context.hasNetworkStatePermission(): Boolean {
        return packageManager.checkPermission(
            permission.ACCESS_NETWORK_STATE,
            packageName
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun release() {
        connectivityManager = null
    }
}
