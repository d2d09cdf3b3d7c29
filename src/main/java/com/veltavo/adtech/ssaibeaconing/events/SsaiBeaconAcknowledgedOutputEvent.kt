package com.veltavo.adtech.ssaibeaconing.events

/**
 * Marks the events the SSAI beaconing module publishes when a beacon's server answered.
 */
interface SsaiBeaconAcknowledgedOutputEvent
