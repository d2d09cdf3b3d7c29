package com.veltavo.adtech.sdk.brightline.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

/**
 * The BrightLine events the telemetry reports: its errors and its SDK interactions.
 */
sealed interface BrightLineTelemetryEvent : TelemetryEvent
