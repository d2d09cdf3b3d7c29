package com.veltavo.adtech.sdk.openmeasurement.telemetry

import com.veltavo.player.common.models.Playable

/**
 * Use the Open Measurement telemetry to log errors for the Open Measurement when error occurs.
 */
interface OpenMeasurementTelemetry {

    /**
     * To call when a verification error happened.
     */
    fun logAdVerificationError(
        message: String,
        playable: Playable,
        currentContentPlayheadPositionMs: Long,
        currentStreamPlayheadPositionMs: Long,
        playbackId: String,
    )

    /**
     * To call when there is an issue initializing the OMSDK.
     */
    fun logErrorInitializingOMSDK(
        message: String,
        playable: Playable,
        currentContentPlayheadPositionMs: Long,
        currentStreamPlayheadPositionMs: Long,
        playbackId: String,
    )
}
