/*
 * Declares the telemetry calls for BrightLine: web view errors, SDK start-up errors, an
 * unavailable manifest or ad, ad load-time errors, slow loads and ad interactions. Every error and
 * load call takes the same playback context: the playable, the content and stream playhead
 * positions, and the playback ID. The load-time calls also take the BrightLine show-ad event.
 * Interactions instead travel as an AdInteractionPayload.
 */
package com.veltavo.adtech.sdk.brightline

import com.veltavo.adtech.sdk.brightline.observables.models.BrightLineAdEvent
import com.veltavo.adtech.sdk.telemetry.ActionType
import com.veltavo.player.common.models.Playable

internal interface BrightLineTelemetry {
    fun logWebViewError(
        message: String,
        playable: Playable,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String,
    )

    fun logErrorInitializingBrightLineSDK(
        message: String,
        playable: Playable,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String,
    )

    fun logErrorManifestUnavailable(
        message: String,
        playable: Playable,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String,
    )

    fun logAdInteraction(playable: Playable, adInteractionPayload: AdInteractionPayload)

    fun logErrorAdUnavailable(
        message: String,
        playable: Playable,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String,
    )

    /**
     * The show-ad event is required here, so a load-time error can only be logged once an ad event
     * exists.
     */
    fun logErrorAdLoadTime(
        message: String,
        playable: Playable,
        brightLineAd: BrightLineAdEvent.ShowAd,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String,
    )

    /**
     * The ad event is nullable, so a slow load can be reported even when no show-ad event is at
     * hand.
     */
    fun logBrightLineSlowLoad(
        loadTimeMs: Long,
        playable: Playable,
        brightLineAd: BrightLineAdEvent.ShowAd?,
        currentContentPlayheadPosition: Long,
        currentStreamPlayheadPosition: Long,
        playbackId: String,
    )

    /**
     * Most fields default to the companion constants, so a caller needs to supply only playbackId,
     * action, targetURI and targetText.
     */
    class AdInteractionPayload(
        val playbackId: String,
        val contentType: String = CONTENT_TYPE,
        val elementType: String = ELEMENT_TYPE,
        val elementTypeSubType: String = ELEMENT_SUB_TYPE,
        val contentId: String = "",
        val action: ActionType,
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
     * These are the payload defaults for a call-to-action button inside the video player screen.
     * The defaults mark the interaction as not personalized and at position 0.
     */
    companion object {
        const val CONTENT_TYPE = "ad"
        const val ELEMENT_TYPE = "BUTTON"
        const val ELEMENT_SUB_TYPE = "CTA"
        const val LOCATION_POSITION = 0
        const val PERSONALIZED = false
        const val ELEMENT = "ad-link"
        const val LOCATION = "videoplayer||"
        const val SCREEN_NAME = "videoplayer"
        const val SCREEN_URI = "videoplayer"
    }
}
