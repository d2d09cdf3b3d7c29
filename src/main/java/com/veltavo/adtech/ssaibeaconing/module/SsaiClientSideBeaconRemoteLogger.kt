/*
 * Declares logging for beacon traffic: one call for a beacon's request and one for its HTTP
 * response, each with session and stream metadata.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.Beacon
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamMetadata

internal interface SsaiClientSideBeaconRemoteLogger {
    fun logBeaconRequest(
        beacon: Beacon,
        sessionMetadata: SessionMetadata,
        streamContext: StreamMetadata
    )
    /**
     * Takes only the HttpResponse case of BeaconResult, so a ClientError result has no matching
     * call here.
     */
    fun logBeaconResponse(
        beacon: Beacon,
        beaconResponse: SsaiClientSideBeaconRepository.BeaconResult.HttpResponse,
        sessionMetadata: SessionMetadata,
        streamContext: StreamMetadata
    )
}
