/*
 * Holds the session values that a playback request's ad parameters carry, grouping the affiliate
 * and page-enrichment fields into nested data classes.
 */
package com.veltavo.adtech.sdk.bolt.pir

/**
 * The session fields that go into the ad parameters of a playback request.
 */
data class AdParamsSessionMetadata(
    val advertisingId: String?,
    val affiliate: Affiliate?,
    val enrichment: Enrichment?,
    val limitAdTracking: Boolean?,
    val iabUSPrivacy: String?,
    val iabTCF: String?,
    val adJourneyId: String?,
    val adCampaignId: String?,
    val mvpdId: String?,
    val videoQueuePosition: Int?,
) {
    /**
     * Every field here and in Enrichment is nullable, so a session may leave any of them unset;
     * data-class equality compares all of them, nested groups included.
     */
    data class Affiliate(
        val category: String?,
        val sourceId: String?,
        val url: String?,
    )

    data class Enrichment(
        val activeABTestIds: String?,
        val csid: String?,
        val frameworkTool: String?,
        val iasOptmParams: String?,
        val pageAdSessionId: String?,
        val pageType: String?,
        val prismTests: String?,
        val segments: String?,
        val spec: String?,
        val tearsheet: String?,
    )
}
