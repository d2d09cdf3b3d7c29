/*
 * Exposes a core Beacon's URL location as the beacon URL for event stream schemas.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.Beacon
import com.veltavo.adtech.eventstreams.schema.EventStreamsBeaconAttributes

internal class EventStreamsBeaconAttributesImpl(beacon: Beacon) :
    EventStreamsBeaconAttributes {
    override val beaconUrl: String = beacon.url.location
}
