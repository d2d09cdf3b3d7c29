/*
 * Reports an ad click-through to telemetry. It does not open the URL itself, and when the
 * telemetry is null nothing is logged.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel

import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayTelemetry
import com.veltavo.player.common.models.timeline.LinearAdRange

internal suspend fun ServerSideAdOverlayViewModel.performOpenBrowserClick(ad: LinearAdRange, url: String) {
    val adData = ad.getData()
    serverSideAdOverlayTelemetry?.logAdInteraction(
        playable,
        ServerSideAdOverlayTelemetry.AdInteractionPayload(
            playbackId = playbackId,
            contentId = playable.contentId,
            targetURI = url,
            targetText = adData.title ?: ""
        )
    )
}
