package com.veltavo.adtech.sdk.telemetry

/**
 * An event recorded when a beacon was sent.
 */
interface BeaconTelemetryEvent : TelemetryEvent
