/*
 * Declares the hooks the overlay uses to report failed ad asset loads and ad link interactions,
 * plus the fixed values that fill an interaction payload by default.
 */
package com.veltavo.adtech.sdk.ad.ui

import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.LinearAdRange

/**
 * Optional interface for telemetry needs in the Server Side Ad Overlay.
 */
interface ServerSideAdOverlayTelemetry {

    /**
     * These constants are the default values of the AdInteractionPayload fields below.
     */
    companion object {
        const val CONTENT_TYPE = "ad"
        const val ELEMENT_TYPE = "BUTTON"
        const val ELEMENT_SUB_TYPE = "LEARN_MORE"
        const val ELEMENT = "ad-link"
        const val LOCATION = "videoplayer||"
        const val LOCATION_POSITION = 0
        const val PERSONALIZED = false
        const val SCREEN_NAME = "videoplayer"
        const val SCREEN_URI = "videoplayer"
    }

    /**
     * Callers must supply playbackId, targetURI and targetText; contentId defaults to an empty
     * string and every other field takes its constant above.
     */
    class AdInteractionPayload(
        val playbackId: String,
        val contentType: String = CONTENT_TYPE,
        val elementType: String = ELEMENT_TYPE,
        val elementTypeSubType: String = ELEMENT_SUB_TYPE,
        val contentId: String = "",
        val element: String = ELEMENT,
        val location: String = LOCATION,
        val locationPosition: Int = LOCATION_POSITION,
        val personalized: Boolean = PERSONALIZED,
        val screenName: String = SCREEN_NAME,
        val screenURI: String = SCREEN_URI,
        val targetURI: String,
        val targetText: String

    )
    /**
     * The exception, failing asset URL and active ad range are always given; playheadData may be
     * null.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun logAssetLoadError(
        assetUrl: String,
        playable: Playable,
        playheadData: PlayheadData?,
        activeLinearAdRange: LinearAdRange,
        exception: Exception
    )

    /**
     * Not a suspend function, so it can be called from ordinary code.
     */
    fun logAdInteraction(playable: Playable, adInteractionPayload: AdInteractionPayload)
}
