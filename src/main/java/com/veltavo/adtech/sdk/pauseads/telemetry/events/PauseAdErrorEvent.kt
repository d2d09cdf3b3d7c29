package com.veltavo.adtech.sdk.pauseads.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

/**
 * The pause ad errors: a pause that produced no pause ad, and a pause ad whose creative did not load.
 */
sealed interface PauseAdErrorEvent : TelemetryErrorEvent
