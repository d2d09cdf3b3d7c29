/*
 * Common shape of acknowledged-beacon events; the linear ad and ad break variants narrow its
 * beacon type.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.SsaiBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository

interface SsaiBeaconAcknowledgedOutputEvent {
    val beacon: SsaiBeacon
    val beaconIndex: Int
    /**
     * Fixed to the HttpResponse case, while the failure event carries ClientError instead.
     */
    val beaconResult: SsaiClientSideBeaconRepository.BeaconResult.HttpResponse
    val adRange: ActiveRange.AdRange
    val stream: Stream
}
