/*
 * Describes the acknowledgement of an ad-break beacon, tied to its AdBreakEvent.
 */
package com.veltavo.adtech.ssaibeaconing.events

import com.veltavo.adtech.core.modules.events.AdBreakBeaconAcknowledgedOutputEvent
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon

interface LinearAdBreakBeaconAcknowledgedOutputEvent : SsaiBeaconAcknowledgedOutputEvent, AdBreakBeaconAcknowledgedOutputEvent {
    val adBreakEvent: AdBreakEvent
    /**
     * Unlike the sent counterpart, this carries no beaconIndex.
     */
    override val beacon: LinearAdBreakBeacon
}
