package com.veltavo.adtech.freewheel.videoview.module

import io.reactivex.Observable as l_2

/**
 * Accepts an Observable of [VideoViewModuleOutputEvent.SendBeacon] instances and returns an Observable of
 * [VideoViewModuleOutputEvent] instances by actually sending the data from each VideoViewModuleOutputEvent
 * to the repository.
 *
 * @return Observable of BeaconAcknowledged and/or BeaconFailed wrapped around the result of the
 * send beacon request.
 */
internal fun l_2<VideoViewModuleOutputEvent.SendBeacon>.dispatchVideoViewBeacons(
    repository: VideoViewRepository
): l_2<VideoViewModuleOutputEvent> {
    // flatMapSingle runs sends concurrently, so results can arrive out of order. An error from
    // sendBeacon ends this stream.
    return flatMapSingle { beaconSentEvent ->
        repository.sendBeacon(beaconSentEvent.beacon)
            .map { result ->
                when {
                    result.isSuccessful -> {
                        VideoViewModuleOutputEvent.BeaconAcknowledged(beaconSentEvent.event, beaconSentEvent.beacon)
                    }
                    else -> {
                        // Any unsuccessful result becomes BeaconFailed with its status code. Its
                        // beacon and event arguments are ordered differently from
                        // BeaconAcknowledged.
                        VideoViewModuleOutputEvent.BeaconFailed(beaconSentEvent.beacon, beaconSentEvent.event, result.statusCode)
                    }
                }
            }
    }
}
