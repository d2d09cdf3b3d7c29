/*
 * Exposes a playback-info request's ad parameters as telemetry attributes; among its own fields,
 * only the nonce generation time is required.
 */
package com.veltavo.adtech.sdk.telemetry

/**
 * Ad parameters sent with a playback-info request.
 */
interface PlaybackInfoRequestAttributes : PlaybackAttributes {
    val deviceType: String?
    val prismUkid: String?
    val debug: String?
    val advertisingId: String?
    val affiliate: String?
    val enrichment: String?
    val limitAdTracking: Boolean?
    val iabUSPrivacy: String?
    val iabTCF: String?
    val adJourneyId: String?
    val adCampaignId: String?
    val mvpdId: String?
    val nonceGenerationTimeMs: Long
}
