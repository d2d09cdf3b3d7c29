package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.Position

/**
 * Playhead positions at the moment an event was recorded.
 */
interface PlayheadAttributes : TelemetryAttributes {
    val streamPosition: Position
    val contentPosition: Position
}
