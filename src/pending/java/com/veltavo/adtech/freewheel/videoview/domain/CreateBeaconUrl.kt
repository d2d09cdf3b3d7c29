package com.veltavo.adtech.freewheel.videoview.domain

import com.veltavo.adtech.common.Http
import com.damnhandy.uri.template.UriTemplate as e_2

/**
 * Creates an ad beacon url from the given [beaconUrlParameters] metadata.
 *
 * @param beaconUrlParameters The beacon URL parameters for the beacon.
 * @param urlTemplate The freewheel beacon URL template.
 * @return An ad beacon url if the given [beaconUrlParameters] is non-null and has a non-null
 * content watched value at the desired beacon time.
 */
fun createBeaconUrl(beaconUrlParameters: BeaconUrlParameters?, urlTemplate: e_2): Http.Url? {
    // Yields null when the parameters or contentWatched is null, so no beacon URL is built.
    return beaconUrlParameters?.contentWatched?.run {
        e_2.fromTemplate(urlTemplate.template).apply {
            // ct is content watched in whole seconds, truncated: 12.9 s becomes 12.
            values.put("ct", toSeconds().toInt())
            values.put("init", beaconUrlParameters.init)
        }.expand().let { Http.Url(it) }
    }
}
