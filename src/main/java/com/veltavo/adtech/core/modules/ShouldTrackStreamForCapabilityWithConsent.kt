/*
 * Decides whether a stream may be tracked for one capability. Tracking needs the capability not to
 * be disabled, a profile that is not a child profile, and consent read from the session's consent
 * metadata when consent management is on. The inputs and the verdict go to the optional tracer
 * callback before the verdict is returned.
 */
package com.veltavo.adtech.core.modules

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.isChildProfile

abstract class ShouldTrackStreamForCapabilityWithConsent (
    val capability: Capability,
    val consentManagementEnabled: Boolean,
    val getTrackingConsent: ConsentManagementMetadata.() -> Boolean,
    val tracerCallback: ((
        isChildProfile: Boolean,
        capabilityEnabled: Boolean,
        userConsent: Boolean,
        eligible: Boolean,
    ) -> Unit)? = null,
) : ShouldTrackStream {
    override operator fun invoke(
        session: SessionMetadata,
        disabledCapabilities: Set<Capability>?
    ): Boolean {
        // A null set counts as nothing disabled.
        val capabilityDisabled = disabledCapabilities?.contains(capability) == true
        val consent = if (consentManagementEnabled) {
            val consentMetadata = session.consentManagementMetadata
            // With consent management enabled, missing consent metadata means no consent.
            consentMetadata?.let(getTrackingConsent) ?: false
        } else {
            true
        }
        val childProfile = session.isChildProfile()
        val eligible = !capabilityDisabled && !childProfile && consent
        tracerCallback?.invoke(
            childProfile,
            !capabilityDisabled,
            consent,
            eligible,
        )
        return eligible
    }
}
