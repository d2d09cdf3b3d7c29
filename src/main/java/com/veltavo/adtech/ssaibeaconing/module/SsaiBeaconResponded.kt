/*
 * Models what happens after a beacon request gets an HTTP response, as a sealed set of three
 * module output events. Each case carries the beacon, its index and the response. The two
 * acknowledged cases forward every StreamEvent member to the ad-break or ad event they wrap.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.SsaiBeacon
import com.veltavo.adtech.ssaibeaconing.events.LinearAdBeaconAcknowledgedOutputEvent
import com.veltavo.adtech.ssaibeaconing.events.LinearAdBreakBeaconAcknowledgedOutputEvent

sealed class SsaiBeaconResponded : SsaiClientSideBeaconModuleOutputEvent(), SsaiBeaconResult {
    abstract val beaconIndex: Int
    abstract val beacon: SsaiBeacon
    /**
     * Only the HttpResponse case of BeaconResult fits here, so other repository results cannot
     * build these events.
     */
    abstract val beaconResult: SsaiClientSideBeaconRepository.BeaconResult.HttpResponse

    data class LinearAdBreakBeaconAcknowledged(
        override val adBreakEvent: AdBreakEvent,
        override val beacon: LinearAdBreakBeacon,
        override val beaconIndex: Int,
        override val beaconResult: SsaiClientSideBeaconRepository.BeaconResult.HttpResponse,
    ) : SsaiBeaconResponded(),
        LinearAdBreakBeaconAcknowledgedOutputEvent,
        StreamEvent by adBreakEvent {
        /**
         * A getter, so it reads adBreakEvent.adBreak again on every access.
         */
        override val adBreak: AdBreak
            get() = adBreakEvent.adBreak
    }

    data class LinearAdBeaconAcknowledged(
        override val adEvent: AdEvent,
        override val beacon: LinearAdBeacon,
        override val beaconIndex: Int,
        override val beaconResult: SsaiClientSideBeaconRepository.BeaconResult.HttpResponse,
    ) : SsaiBeaconResponded(),
        LinearAdBeaconAcknowledgedOutputEvent,
        StreamEvent by adEvent {
        /**
         * Unlike the getter above, ad and adBreak are read once, when the object is built.
         */
        override val ad: Ad = adEvent.ad
        override val adBreak: AdBreak = adEvent.adBreak
    }

    /**
     * Keeps the stream event as a plain field and does not implement StreamEvent itself.
     */
    data class BeaconRejected(
        override val beacon: SsaiBeacon,
        override val beaconIndex: Int,
        override val beaconResult: SsaiClientSideBeaconRepository.BeaconResult.HttpResponse,
        val streamEvent: StreamEvent,
    ) : SsaiBeaconResponded()
}
