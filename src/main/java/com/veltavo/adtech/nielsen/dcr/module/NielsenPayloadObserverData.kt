package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload

/**
 * Bundles a payload with an optional ad and stream time; the ad field is mutable.
 */
data class NielsenPayloadObserverData(
    val payload: RegionalNielsenPayload,
    var nielsenAdTelemetryAdData: Ad?,
    val streamTime: StreamTime?
)
