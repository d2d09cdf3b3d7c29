package com.veltavo.adtech.sdk.nielsen.dcr.repository

import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTelemetryMetadata
import com.veltavo.player.common.models.StreamMode

/**
 * Both calls suspend, so callers need a coroutine. For EMM pings, pass a null onResult when the
 * response string is not needed.
 */
internal interface NielsenDcrPluginRepository {
    /**
     * Sends an EMM ping
     *
     * @param assetId Nielsen asset id
     * @param ping the ping request to send as a string
     * @param onResult an optional action to be executed with the result
     */
    suspend fun sendEMMPing(assetId: String, ping: String, onResult: ((String) -> Unit)?)

    /**
     * Sends a Nielsen event
     *
     * @param assetId Nielsen app ID
     * @param sessionId Nielsen session ID
     * @param payload Nielsen event payload
     * @param streamMode Current stream mode
     * @param metadata Nielsen telemetry metadata
     */
    suspend fun sendNielsenEvent(
        assetId: String,
        sessionId: String,
        payload: RegionalNielsenPayload,
        streamMode: StreamMode,
        metadata: NielsenTelemetryMetadata,
    )
}
