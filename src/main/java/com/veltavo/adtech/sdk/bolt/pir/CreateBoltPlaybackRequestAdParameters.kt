/*
 * Maps the ad configuration and session metadata into the nested request parameters for a playback
 * request, building the affiliate and enrichment blocks only when the metadata has them. The
 * requested SSAI provider version goes through capSSAIInfoProviderVersion, which compares its
 * dotted numeric parts against the maximum constant. A missing, blank or non-numeric version falls
 * back to the default constant.
 */
package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.common.extensions.toCStyle
import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters
import com.veltavo.adtech.sdk.pir.services.buildFreewheelDeviceId

/**
 * Upper bound applied by capSSAIInfoProviderVersion; every dotted part must stay an integer
 * because it is parsed with toInt, which throws on anything else.
 */
const val MAX_SUPPORTED_SSAI_INFO_PROVIDER_VERSION = "2.3.0"
/**
 * Fallback version, used when no version is given or the given one has a non-numeric part.
 */
const val BOLT_SSAI_PROVIDER_VERSION = "2.1.0"

/**
 * Creates [BoltPlaybackRequestAdParameters] from the ad configuration and the session metadata.
 *
 * @param config the ad configuration
 * @param sessionMetadata the ad params session metadata
 * @param googlePalNonce the Google PAL nonce (or null)
 * @param ssaiProviderVersion the requested SSAI provider version, capped at
 * [MAX_SUPPORTED_SSAI_INFO_PROVIDER_VERSION]; [BOLT_SSAI_PROVIDER_VERSION] is used when it is missing or invalid
 * @return the fully constructed [BoltPlaybackRequestAdParameters]
 */
internal fun createBoltPlaybackRequestAdParameters(
    config: BoltPlaybackRequestAdConfig,
    sessionMetadata: AdParamsSessionMetadata,
    googlePalNonce: GooglePalNonce?,
    ssaiProviderVersion: String? = null,
): BoltPlaybackRequestAdParameters = BoltPlaybackRequestAdParameters(
    false,
    affiliate = sessionMetadata.affiliate?.let { affiliate ->
        BoltPlaybackRequestAdParameters.Affiliate(
            category = affiliate.category,
            sourceId = affiliate.sourceId,
            url = affiliate.url,
        )
    },
    cohorts = null,
    debug = config.debug,
    device = BoltPlaybackRequestAdParameters.Device(
        adAttributes = null,
        adId = sessionMetadata.advertisingId,
    ),
    enrichment = sessionMetadata.enrichment?.let { enrichment ->
        BoltPlaybackRequestAdParameters.Enrichment(
            activeABTestIds = enrichment.activeABTestIds,
            csid = enrichment.csid,
            frameworkTool = enrichment.frameworkTool,
            iasOptmParams = enrichment.iasOptmParams,
            pageAdSessionId = enrichment.pageAdSessionId,
            pageType = enrichment.pageType,
            segments = enrichment.segments,
            spec = enrichment.spec,
            tearsheet = enrichment.tearsheet,
        )
    },
    googlePALNonce = googlePalNonce,
    server = BoltPlaybackRequestAdParameters.Server(
        deviceId = buildFreewheelDeviceId(
            advertisingId = sessionMetadata.advertisingId,
            deviceType = config.deviceType,
            limitAdTracking = sessionMetadata.limitAdTracking ?: true,
        ),
        iabUSPrivacy = sessionMetadata.iabUSPrivacy.orNullIfBlank(),
        iabTCFString = sessionMetadata.iabTCF,
        isLimitedAdTracking = (sessionMetadata.limitAdTracking ?: true).toCStyle(),
        adJourneyId = sessionMetadata.adJourneyId,
        adCampaignId = sessionMetadata.adCampaignId,
        mvpdId = sessionMetadata.mvpdId,
        prismTests = sessionMetadata.enrichment?.prismTests,
        prismUkid = config.prismUkid,
        videoQueuePosition = sessionMetadata.videoQueuePosition,
    ),
    ssaiProvider = ssaiProviderVersion
        ?.capSSAIInfoProviderVersion()
        ?.orNullIfBlank()
        ?.let { latestVersion ->
            BoltPlaybackRequestAdParameters.SsaiProvider(version = latestVersion)
        } ?: BoltPlaybackRequestAdParameters.SsaiProvider(
        version = BOLT_SSAI_PROVIDER_VERSION,
    ),
)

/**
 * Returns this version, capped at [MAX_SUPPORTED_SSAI_INFO_PROVIDER_VERSION],
 * or null if any of its parts is not a number.
 */
private fun String.capSSAIInfoProviderVersion(): String? {
    // Parts are compared left to right and the first unequal part decides: "2.4" returns the max,
    // "2.2.9" is returned unchanged, and "1.9.9" is returned unchanged.
    val maxParts = MAX_SUPPORTED_SSAI_INFO_PROVIDER_VERSION.split(".").map(String::toInt)
    // Any non-numeric part, including the single empty part of a blank string, makes the whole
    // function return null.
    val currentParts = this.split(".").map { it.toIntOrNull() ?: return null }

    // Only as many parts as the max has are compared. Missing input parts count as 0, and extra
    // trailing input parts are never examined.
    for (index in maxParts.indices) {
        val currentPart = currentParts.getOrElse(index) { 0 }
        val maxPart = maxParts[index]

        when {
            currentPart > maxPart -> return MAX_SUPPORTED_SSAI_INFO_PROVIDER_VERSION
            currentPart < maxPart -> return this
        }
    }

    return MAX_SUPPORTED_SSAI_INFO_PROVIDER_VERSION
}
