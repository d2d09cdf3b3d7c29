/*
 * A beacon-sent output event that also carries the ad break concerned.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak

interface AdBreakBeaconSentOutputEvent : BeaconSentOutputEvent {
    val adBreak: AdBreak
}
