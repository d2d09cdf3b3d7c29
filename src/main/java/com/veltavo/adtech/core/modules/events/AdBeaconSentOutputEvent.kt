/*
 * A beacon-sent output event that also carries the ad it concerns.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.Ad

interface AdBeaconSentOutputEvent : BeaconSentOutputEvent {
    val ad: Ad
}
