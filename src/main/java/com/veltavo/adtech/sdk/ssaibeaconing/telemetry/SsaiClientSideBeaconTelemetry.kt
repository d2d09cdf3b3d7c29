/*
 * Declares telemetry hooks for beaconing with three outcomes, sent, error and rejected, for both
 * linear ad beacons and ad break beacons. Every call takes the same context of ad range, stream,
 * playhead, beacon, beacon index and type count, so an outcome can be matched to its beacon. The
 * outcome variants differ only in the extra detail they add.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.telemetry

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon
import com.ralranex.adtech.common.Position

/**
 * SSAI CSM Beaconing Telemetry API.
 */
public interface SsaiClientSideBeaconTelemetry {

    public fun logLinearAdBeaconSent(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int
    )

    /**
     * The error variant adds the thrown cause in place of a response code.
     */
    public fun logLinearAdBeaconError(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
        throwable: Throwable
    )

    /**
     * The rejected variant adds the response code returned for the beacon request.
     */
    public fun logLinearAdBeaconRejected(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
        responseCode: Int
    )

    /**
     * The ad break calls mirror the linear ad calls but take a LinearAdBreakBeacon.
     */
    public fun logAdBreakBeaconSent(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int
    )

    public fun logAdBreakBeaconError(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
        throwable: Throwable
    )

    public fun logAdBreakBeaconRejected(
        adRange: ActiveRange.AdRange,
        stream: Stream,
        playhead: Position,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
        responseCode: Int
    )
}
