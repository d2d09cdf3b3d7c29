/*
 * A beacon-acknowledged output event that also carries its ad break.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak

interface AdBreakBeaconAcknowledgedOutputEvent : BeaconAcknowledgedOutputEvent {
    val adBreak: AdBreak
}
