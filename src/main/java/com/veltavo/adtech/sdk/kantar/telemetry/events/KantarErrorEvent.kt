/*
 * Sealed base type that groups the plugin's telemetry error events.
 */
package com.veltavo.adtech.sdk.kantar.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

internal sealed class KantarErrorEvent : TelemetryErrorEvent
