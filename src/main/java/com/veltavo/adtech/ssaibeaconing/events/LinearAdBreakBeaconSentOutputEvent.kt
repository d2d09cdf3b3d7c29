/*
 * Describes one ad-break beacon that was sent, with its AdBreakEvent and beaconIndex.
 */
package com.veltavo.adtech.ssaibeaconing.events

import com.veltavo.adtech.core.modules.events.AdBreakBeaconSentOutputEvent
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon

interface LinearAdBreakBeaconSentOutputEvent : SsaiBeaconOutputEvent, AdBreakBeaconSentOutputEvent {
    val adBreakEvent: AdBreakEvent
    val beaconIndex: Int
    /**
     * This narrows the inherited beacon to LinearAdBreakBeacon.
     */
    override val beacon: LinearAdBreakBeacon
}
