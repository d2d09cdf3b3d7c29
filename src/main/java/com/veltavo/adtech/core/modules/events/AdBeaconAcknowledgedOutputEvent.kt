/*
 * A beacon-acknowledged output event that also carries the ad it concerns.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.Ad

interface AdBeaconAcknowledgedOutputEvent : BeaconAcknowledgedOutputEvent {
    val ad: Ad
}
