/*
 * Builds request headers from an optional device location.
 */
package com.ralranex.player.bolt.pir.core

import com.veltavo.player.common.playbackinfo.location.Location

internal object BoltHeadersProvider {

    fun getHeaders(location: Location?): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        // A null location leaves the map empty; otherwise the value is latitude, longitude and
        // accuracy joined by commas, with no spaces.
        location?.let {
            headers[HEADER_X_WBD_DEVICE_LOCATION] =
                "${it.latitude},${it.longitude},${it.accuracy}"
        }
        return headers
    }

    private const val HEADER_X_WBD_DEVICE_LOCATION = "x-wbd-device-location"
}
