package com.veltavo.adtech.eventstreams.schema

/**
 * Common beacon event stream fields.
 */
interface EventStreamsBeaconAttributes {

    /**
     * The URL of the ad server beacon.
     */
    val beaconUrl: String
}
