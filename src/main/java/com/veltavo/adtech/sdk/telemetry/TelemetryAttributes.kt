package com.veltavo.adtech.sdk.telemetry

/**
 * Marker for the attributes an event or span carries; serialized through the polymorphic
 * attribute serializers in telemetry.serialization.
 */
interface TelemetryAttributes
