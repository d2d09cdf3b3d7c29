/*
 * Defines the shared read-only view of a sent-beacon event, independent of the concrete event
 * class.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.SsaiBeacon
import com.ralranex.adtech.common.Position

/**
 * Both SsaiBeaconSent variants implement this through their sealed parent.
 */
interface SsaiBeaconSentOutputEvent {
    val adRange: ActiveRange.AdRange
    val stream: Stream
    val beacon: SsaiBeacon
    val beaconIndex: Int
    val playhead: Position
}
