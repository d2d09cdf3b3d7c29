/*
 * Sent-beacon event whose beacon property is narrowed to LinearAdBeacon.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon

interface LinearAdBeaconSentOutputEvent : SsaiBeaconSentOutputEvent {
    override val beacon: LinearAdBeacon
}
