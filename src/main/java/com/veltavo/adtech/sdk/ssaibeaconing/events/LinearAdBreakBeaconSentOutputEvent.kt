/*
 * Sent-beacon event variant whose beacon property is narrowed to LinearAdBreakBeacon.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon

interface LinearAdBreakBeaconSentOutputEvent : SsaiBeaconSentOutputEvent {
    override val beacon: LinearAdBreakBeacon
}
