package com.veltavo.adtech.sdk.telemetry

/**
 * A beacon is an HTTP request, so it always has a url. With typeCount 3, beaconIndex runs 0 to 2.
 */
interface BeaconAttributes : HttpRequestAttributes {
    /**
     * Zero based ordinal value indicating the beacon's position within a grouping of the same type as this beacon.
     */
    val beaconIndex: Int

    /**
     * The number of beacons of the same type to be fired (including this one).
     */
    val typeCount: Int

    /**
     * Identifies the type of beacon from the pertinent tracking data.
     */
    val beaconType: String
}
