/*
 * Models the server's answer to a dispatched client-side beacon as a sealed family:
 * acknowledgement variants for ad beacons and for ad-break beacons, and one rejection variant for
 * any beacon. Every variant narrows beaconResult to HttpResponse, so only beacons that received an
 * HTTP answer are represented here, and each carries the ad range, stream and playhead that
 * SsaiBeaconResult exposes.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.SsaiBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository.BeaconResult.HttpResponse
import com.ralranex.adtech.common.Position

/**
 * The server answered a beacon: a successful response acknowledges it, any other rejects it.
 */
sealed class SsaiBeaconResponded : SsaiClientSideBeaconPluginOutputEvent(), SsaiBeaconResult {
    /**
     * Narrowed from BeaconResult so that code handling these subclasses can read the HTTP response
     * without a cast.
     */
    abstract override val beaconResult: HttpResponse

    data class LinearAdBeaconAcknowledged(
        override val adRange: ActiveRange.AdRange,
        override val stream: Stream,
        override val beacon: LinearAdBeacon,
        override val beaconIndex: Int,
        override val beaconResult: HttpResponse,
        override val playhead: Position,
    ) : SsaiBeaconResponded(), LinearAdBeaconAcknowledgedOutputEvent

    data class LinearAdBreakBeaconAcknowledged(
        override val adRange: ActiveRange.AdRange,
        override val stream: Stream,
        override val beacon: LinearAdBreakBeacon,
        override val beaconIndex: Int,
        override val beaconResult: HttpResponse,
        override val playhead: Position,
    ) : SsaiBeaconResponded(), LinearAdBreakBeaconAcknowledgedOutputEvent

    /**
     * Takes the base SsaiBeacon, so this one class covers rejected ad beacons and rejected
     * ad-break beacons alike; unlike the two acknowledged classes, it implements no output-event
     * interface.
     */
    data class BeaconRejected(
        override val beacon: SsaiBeacon,
        override val beaconIndex: Int,
        override val beaconResult: HttpResponse,
        override val adRange: ActiveRange.AdRange,
        override val stream: Stream,
        override val playhead: Position,
    ) : SsaiBeaconResponded()
}
