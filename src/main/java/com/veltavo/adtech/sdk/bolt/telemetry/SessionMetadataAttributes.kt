/*
 * Carries nullable session identifiers, privacy consent strings and ad-tracking details as one
 * immutable value.
 */
package com.veltavo.adtech.sdk.bolt.telemetry

data class SessionMetadataAttributes(
    val advertisingId: String?,
    val affiliate: String?,
    val enrichment: String?,
    val limitAdTracking: Boolean?,
    val iabUSPrivacy: String?,
    val iabTCF: String?,
    val adJourneyId: String?,
    val adCampaignId: String?,
    val mvpdId: String?
)
