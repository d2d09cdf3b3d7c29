/*
 * Pairs an HTTP response with the event, position, URL and telemetry metadata of its request, so
 * the retry-queue callback can log and report it.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTelemetryMetadata
import com.ralranex.adtech.common.Position

import retrofit2.Response

data class NielsenDcrRetryQueueResult<T>(
    val response: Response<T>,
    val event: RegionalNielsenPayload.NielsenEvent,
    val position: Position,
    val requestUrl: String,
    val telemetryMetadata: NielsenTelemetryMetadata
)
