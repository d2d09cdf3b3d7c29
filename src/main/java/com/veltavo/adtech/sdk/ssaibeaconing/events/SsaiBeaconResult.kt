package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.SsaiBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository
import com.ralranex.adtech.common.Position

/**
 * The outcome of one dispatched beacon, with the ad, stream and playhead it was sent for.
 */
interface SsaiBeaconResult {
    val beacon: SsaiBeacon
    val beaconIndex: Int
    val beaconResult: SsaiClientSideBeaconRepository.BeaconResult
    val adRange: ActiveRange.AdRange
    val stream: Stream
    val playhead: Position
}
