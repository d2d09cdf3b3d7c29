package com.veltavo.adtech.sdk.pir.services

import com.veltavo.adtech.core.models.SessionMetadata

/**
 * Evaluates the provided [SessionMetadata] to determine if we can use the advertisingId
 * for ad targeting.
 * @return `true` if we should limit the user's advertisingId,
 * `false` if we can use their [SessionMetadata.advertisingId].
 */
public fun determineLimitAdTracking(
    session: SessionMetadata,
    isCtv: Boolean,
    gdpr: Boolean
): Boolean {
    // A null limitAdTracking counts as not manually limited.
    val manuallyLimited = session.limitAdTracking == true
    // Missing consent metadata is not an opt-out here. Only present metadata with shareData false
    // counts.
    val optedOut = session.consentManagementMetadata?.run { !shareData } == true
    val shouldLimitContext = !isCtv && gdpr
    val hasConsentManagementMetadata = session.consentManagementMetadata != null
    // Outside connected TV under GDPR, missing consent metadata limits tracking. On connected TV,
    // or without GDPR, it does not.
    val unknownConsentState = shouldLimitContext && !hasConsentManagementMetadata

    return manuallyLimited || optedOut || unknownConsentState
}
