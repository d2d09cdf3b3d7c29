/*
 * Holds the ad parameters of a Bolt playback request as nested immutable data classes: top-level
 * flags plus affiliate, debug, device, enrichment, server and SSAI provider groups. The
 * kotlinx.serialization plugin generates a serializer for each class, and the outer one hands each
 * nested object, including the PAL nonce, to its own serializer.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import kotlinx.serialization.Serializable

/**
 * Only device, server and ssaiProvider are non-nullable, so every instance must supply these three
 * groups.
 */
@Serializable
internal data class BoltPlaybackRequestAdParameters(
    val adBlockerDetection: Boolean?,
    val affiliate: Affiliate?,
    val cohorts: String?,
    val debug: Debug?,
    val device: Device,
    val enrichment: Enrichment?,
    val googlePALNonce: GooglePalNonce?,
    val server: Server,
    val ssaiProvider: SsaiProvider,
) {
    @Serializable
    internal data class Affiliate(
        val category: String?,
        val sourceId: String?,
        val url: String?,
    )

    @Serializable
    internal data class Debug(
        val cana: String?,
        val teliaAdLimit: Int?,
    )

    @Serializable
    internal data class Device(
        val adAttributes: String?,
        val adId: String?,
    )

    @Serializable
    internal data class Enrichment(
        val activeABTestIds: String?,
        val csid: String?,
        val frameworkTool: String?,
        val iasOptmParams: String?,
        val pageAdSessionId: String?,
        val pageType: String?,
        val segments: String?,
        val spec: String?,
        val tearsheet: String?,
    )

    /**
     * isLimitedAdTracking is this group's only non-nullable field and is typed Int, not Boolean,
     * so callers must pass a number.
     */
    @Serializable
    internal data class Server(
        val deviceId: String?,
        val iabUSPrivacy: String?,
        val iabTCFString: String?,
        val isLimitedAdTracking: Int,
        val adJourneyId: String?,
        val adCampaignId: String?,
        val mvpdId: String?,
        val prismTests: String?,
        val prismUkid: String?,
        val videoQueuePosition: Int?,
    )

    /**
     * version is non-nullable, so every request carries a provider version string.
     */
    @Serializable
    internal data class SsaiProvider(
        val version: String,
    )
}
