/*
 * Holds the immutable attribute set for a playback-info request as a serializable data class that
 * implements PlaybackInfoRequestAttributes, so equality, copy and serialization come from its
 * constructor properties.
 */
package com.veltavo.adtech.sdk.bolt.telemetry

import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackInfoRequestAttributes
import kotlinx.serialization.Serializable

/**
 * Only the first three properties and nonceGenerationTimeMs are non-null, but the nullable ones
 * have no defaults, so callers must still pass each one.
 */
@Serializable
data class PlaybackInfoRequestAttributesImpl(
    override val contentId: String,
    override val playbackId: String,
    override val streamingManifestType: PlaybackAttributes.StreamingManifestType,
    override val deviceType: String?,
    override val prismUkid: String?,
    override val debug: String?,
    override val advertisingId: String?,
    override val affiliate: String?,
    override val enrichment: String?,
    override val limitAdTracking: Boolean?,
    override val iabUSPrivacy: String?,
    override val iabTCF: String?,
    override val adJourneyId: String?,
    override val adCampaignId: String?,
    override val mvpdId: String?,
    override val nonceGenerationTimeMs: Long,
) : PlaybackInfoRequestAttributes
