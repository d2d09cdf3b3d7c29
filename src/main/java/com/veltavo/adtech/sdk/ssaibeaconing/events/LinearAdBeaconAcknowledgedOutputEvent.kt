/*
 * Acknowledged-beacon event whose beacon property is narrowed to the LinearAdBeacon type.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon

interface LinearAdBeaconAcknowledgedOutputEvent : SsaiBeaconAcknowledgedOutputEvent {
    override val beacon: LinearAdBeacon
}
