/*
 * Sends Nielsen events and EMM pings.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryFields

interface NielsenRepository {

    /**
     * Sends one payload tagged with app and session IDs and telemetry fields.
     */
    fun sendNielsenEvent(
        appId: String,
        sessionId: String,
        payload: RegionalNielsenPayload,
        nielsenTelemetryFields: NielsenTelemetryFields
    )

    /**
     * The callback is nullable, so callers may skip it.
     */
    fun sendEMMPing(
        emmPingUrl: String,
        nielsenAppId: String,
        callback: ((String) -> Unit)?
    )
}
