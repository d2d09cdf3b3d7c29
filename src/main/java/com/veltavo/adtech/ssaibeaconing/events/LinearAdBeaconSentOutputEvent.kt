/*
 * Describes one linear-ad beacon that was sent, together with its AdEvent and beaconIndex.
 */
package com.veltavo.adtech.ssaibeaconing.events

import com.veltavo.adtech.core.modules.events.AdBeaconSentOutputEvent
import com.veltavo.adtech.core.modules.events.AdBreakBeaconSentOutputEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon

interface LinearAdBeaconSentOutputEvent : SsaiBeaconOutputEvent, AdBeaconSentOutputEvent, AdBreakBeaconSentOutputEvent {
    val adEvent: AdEvent
    val beaconIndex: Int
    /**
     * This narrows the inherited beacon type, so consumers get a LinearAdBeacon without casting.
     */
    override val beacon: LinearAdBeacon
}
