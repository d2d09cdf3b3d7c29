/*
 * Acknowledged-beacon event variant whose beacon property is narrowed to the LinearAdBreakBeacon
 * type.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon

interface LinearAdBreakBeaconAcknowledgedOutputEvent : SsaiBeaconAcknowledgedOutputEvent {
    override val beacon: LinearAdBreakBeacon
}
