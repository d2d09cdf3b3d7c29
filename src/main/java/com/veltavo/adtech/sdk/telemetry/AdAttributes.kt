package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.VastAdData

/**
 * Attributes for events tied to one VAST ad, adding the ad data.
 */
interface AdAttributes : TelemetryAttributes {
    /**
     * Data from the VAST ad.
     */
    val ad: VastAdData
}
