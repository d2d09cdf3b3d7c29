/*
 * Converts overlay reports carrying a Throwable into runtime error payloads; other payloads map to
 * null.
 */
package com.veltavo.player.reporting

import com.veltavo.player.reporting.model.OverlayEventReportData
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload

fun OverlayEventReportData<*>.map(): EventPayload<*>? = when (payload) {
    is Throwable -> (payload as Throwable).toISDKEventPayload()
    else -> null
}
