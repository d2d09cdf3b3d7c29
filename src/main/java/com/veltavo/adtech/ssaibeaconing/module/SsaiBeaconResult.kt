package com.veltavo.adtech.ssaibeaconing.module

/**
 * Marks the outcome of a dispatched beacon: an HTTP response or a failure to send it.
 */
interface SsaiBeaconResult
