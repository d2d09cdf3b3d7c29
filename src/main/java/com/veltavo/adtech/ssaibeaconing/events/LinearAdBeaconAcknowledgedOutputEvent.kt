/*
 * Describes the acknowledgement of one linear-ad beacon and ties it to its AdEvent and
 * beaconIndex.
 */
package com.veltavo.adtech.ssaibeaconing.events

import com.veltavo.adtech.core.modules.events.AdBeaconAcknowledgedOutputEvent
import com.veltavo.adtech.core.modules.events.AdBreakBeaconSentOutputEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon

/**
 * It also extends AdBreakBeaconSentOutputEvent, so type checks for that sent event match these
 * acknowledgements too.
 */
interface LinearAdBeaconAcknowledgedOutputEvent : SsaiBeaconAcknowledgedOutputEvent, AdBeaconAcknowledgedOutputEvent, AdBreakBeaconSentOutputEvent {
    val adEvent: AdEvent
    val beaconIndex: Int
    override val beacon: LinearAdBeacon
}
