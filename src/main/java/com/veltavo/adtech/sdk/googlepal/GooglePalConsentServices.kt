/*
 * Derives Google PAL consent and tracking decisions from session metadata. The two flow helpers
 * map the SDK's `StateFlow` of `SessionMetadata` into hot state flows through the pure functions
 * below. Both flows start eagerly in the given scope and emit null until their first mapped value.
 * Missing metadata fields are treated restrictively.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.common.models.DeviceFormFactor
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.sdk.AdTechSdk.SessionMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * A null session maps to null settings, so consumers cannot tell "no session" apart from the
 * initial value.
 */
internal fun StateFlow<SessionMetadata?>.getGooglePalConsentSettingsState(
    requireConsent: Boolean,
    scope: CoroutineScope
): StateFlow<GooglePalConsentSettings?> {
    return this
        .map { sessionInformation ->
            sessionInformation?.let { session ->
                session.googlePalConsentSettings(requireConsent)
            }
        }.stateIn(scope, SharingStarted.Eagerly, null)
}

internal fun StateFlow<SessionMetadata?>.getGooglePalShouldTrackUserState(
    scope: CoroutineScope,
    deviceType: DeviceType,
    requireConsent: Boolean,
    isDplusAllowedRegionWithoutOneTrust: Boolean = false
): StateFlow<Boolean?> =
    this.map { sessionInformation ->
        sessionInformation?.let {
            shouldGooglePalTrackUser(
                it,
                deviceType,
                requireConsent,
                isDplusAllowedRegionWithoutOneTrust
            )
        } ?: false
    }.stateIn(scope, SharingStarted.Eagerly, null)

internal fun SessionMetadata.googlePalConsentSettings(
    requireConsent: Boolean
): GooglePalConsentSettings {
    // A missing targeting flag counts as no consent and a missing limit-ad-tracking flag counts as
    // limited. For example, targeting=true with limitAdTracking=null gives allowStorage=false.
    val trackingAllowed = consentManagementMetadata?.targeting ?: false
    val limitedAdTracking = limitAdTracking ?: true

    val hasConsentedToNpa = if (requireConsent) {
        trackingAllowed && !limitedAdTracking
    } else {
        !limitedAdTracking
    }
    return GooglePalConsentSettings(
        allowStorage = hasConsentedToNpa
    )
}

/**
 * A profile counts as a child profile when it is age restricted or when no user is known.
 */
private fun isChildProfile(
    sessionMetadata: SessionMetadata
) = sessionMetadata.user?.ageRestriction ?: true

/**
 * Returns null when there is no consent metadata; otherwise both `shareData` and `targeting` must
 * be true.
 */
private fun shouldAllowTracking(sessionMetadata: SessionMetadata): Boolean? =
    sessionMetadata.consentManagementMetadata?.let {
        it.shareData && it.targeting
    }

/**
 * Example: a CTV device with requireConsent=true, no consent metadata, an unrestricted user and
 * limitAdTracking=false returns true. The same session with a null user returns false.
 */
fun shouldGooglePalTrackUser(
    session: SessionMetadata,
    deviceType: DeviceType,
    requireConsent: Boolean,
    isDplusAllowedRegionWithoutOneTrust: Boolean = false
): Boolean {
    val limitAdTracking = session.limitAdTracking ?: true
    val isChildProfile = isChildProfile(session)
    val isClientSideConsentValid = if (requireConsent) {
            val isDataTrackable = shouldAllowTracking(session) ?: false
            // The CTV form factor or the region flag each bypass the data-sharing consent check on
            // their own.
            val canPartnerSideDataUseAllowed =
                deviceType.formFactor == DeviceFormFactor.CONNECTED_TV
                || isDplusAllowedRegionWithoutOneTrust
            isDataTrackable || canPartnerSideDataUseAllowed
        } else {
            true
        }
    return !isChildProfile && !limitAdTracking && isClientSideConsentValid
}
