package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBreakBeacon

/***
 * An abstraction for telemetry collection for server-side ad stitching.
 */
interface SsaiClientSideBeaconTelemetry {

    /***
     * Adds a record for a successful beacon dispatch
     * @param adEvent this ad event was mapped by given [beacon]
     * @param beacon data set for a server-side ad stitching
     * @param beaconIndex the index of given beacon on a timeline between beacons for a specific ad
     */
    fun logLinearAdBeaconSent(
        adEvent: AdEvent,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int
    )

    /***
     * Adds a record for unsuccessful linear ad beacon dispatch.
     * @param adEvent the ad event which the player should dispatch
     * @param beacon data set for a server-side ad stitching
     * @param beaconIndex the index of beacon on a timeline between beacons for a specific ad
     * @param throwable thrown while trying to create a request and send it out
     */
    fun logLinearAdBeaconError(
        adEvent: AdEvent,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
        throwable: Throwable
    )

    /***
     * Adds a record for beacon that was rejected by a beacons endpoint.
     * @param adEvent the ad event which the player should dispatch
     * @param beacon data set for a server-side ad stitching
     * @param beaconIndex the index of beacon on a timeline between beacons for a specific ad
     * @param responseCode this code was sent by a beacons endpoint provider
     * in response to a dispatched beacon
     */
    fun logLinearAdBeaconRejected(
        adEvent: AdEvent,
        beacon: LinearAdBeacon,
        beaconIndex: Int,
        typeCount: Int,
        responseCode: Int
    )

    /***
     * Adds a record for a successful beacon dispatch
     * @param adBreakEvent this ad break event was mapped by given [beacon]
     * @param beacon data set for a server-side ad stitching
     * @param beaconIndex the index of given beacon on a timeline between beacons for a specific ad break
     */
    fun logAdBreakBeaconSent(
        adBreakEvent: AdBreakEvent,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int
    )

    /***
     * Adds a record for unsuccessful ad break beacon dispatch.
     * @param adBreakEvent the ad break event which the player should dispatch
     * @param beacon data set for a server-side ad stitching
     * @param beaconIndex the index of beacon on a timeline between beacons for a specific ad break
     * @param throwable thrown while trying to create a request and send it out
     */
    fun logAdBreakBeaconError(
        adBreakEvent: AdBreakEvent,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
        throwable: Throwable
    )

    /***
     * Adds a record for beacon that was rejected by a beacons endpoint.
     * @param adBreakEvent the ad break event which the player should dispatch
     * @param beacon data set for a server-side ad stitching
     * @param beaconIndex the index of beacon on a timeline between beacons for a specific ad break
     * @param responseCode this code was sent by a beacons endpoint provider
     * in response to a dispatched beacon
     */
    fun logAdBreakBeaconRejected(
        adBreakEvent: AdBreakEvent,
        beacon: LinearAdBreakBeacon,
        beaconIndex: Int,
        typeCount: Int,
        responseCode: Int
    )
}
