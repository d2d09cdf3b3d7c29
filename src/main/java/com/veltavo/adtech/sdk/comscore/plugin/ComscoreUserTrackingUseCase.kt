/*
 * Decides whether the current session may be tracked by Comscore. Tracking is allowed only when
 * the capability flag, the child profile check and limited ad tracking all come out false. An
 * optional callback receives each flag before the result is returned.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.isChildProfile

class ComscoreUserTrackingUseCase {

    fun shouldTrackUser(
        session: SessionMetadata,
        capabilities: Set<Capability>? = null,
        callback: ((isUnderAgeUser: Boolean, isComscoreUser: Boolean, isAdvertisingTrackingLimited: Boolean, canBeTracked: Boolean) -> Unit)? = null,
    ): Boolean {
        // The presence of Capability.COMSCORE in the set is what sets this flag; a null set leaves
        // it false.
        val isComscoreCapabilityDisabled = capabilities?.contains(Capability.COMSCORE) ?: false
        val isUnderAgeUser = session.isChildProfile()
        // An unknown setting counts as limited, which blocks tracking.
        val isAdvertisingTrackingLimited = session.limitAdTracking ?: true

        val canBeTracked = hasConsent(
            isComscoreCapabilityDisabled = isComscoreCapabilityDisabled,
            isAgeRestricted = isUnderAgeUser,
            isLmtEnabled = isAdvertisingTrackingLimited,
        )

        callback?.invoke(
            isUnderAgeUser,
            !isComscoreCapabilityDisabled,
            isAdvertisingTrackingLimited,
            canBeTracked,
        )

        return canBeTracked
    }

    private fun hasConsent(
        isComscoreCapabilityDisabled: Boolean,
        isAgeRestricted: Boolean,
        isLmtEnabled: Boolean
    ) =
        !isComscoreCapabilityDisabled &&
            !isAgeRestricted &&
            !isLmtEnabled
}
