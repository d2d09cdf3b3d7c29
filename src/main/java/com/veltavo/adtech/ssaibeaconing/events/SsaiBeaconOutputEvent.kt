package com.veltavo.adtech.ssaibeaconing.events

/**
 * Marks the events the SSAI beaconing module publishes when it sends a beacon.
 */
interface SsaiBeaconOutputEvent
