package com.veltavo.adtech.comscore.bootstrap

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.isChildProfile

/**
 * Holds no state; each module gets its own instance from the bootstrap factory.
 */
class ComscoreUserTrackingUseCase {
    /**
     * Check whether analytics tracking should proceed for the given session.
     *
     * Considers the `COMSCORE` capability, the session's child-profile flag, and the session's limit ad tracking flag
     * to determine whether the user may be tracked.
     *
     * If provided, `callback` is invoked with the following parameters in order:
     *  1. isAgeRestricted — whether the session is a child profile (Boolean)
     *  2. isTrackingDisabledByFeature — `true` if the `COMSCORE` capability is missing (Boolean)
     *  3. isLimitedAdTrackingEnabled — the session's limit ad tracking flag, `true` when unknown (Boolean)
     *  4. shouldTrackUser — `true` if tracking is allowed (Boolean)
     *
     * @param session The metadata for the current session.
     * @param capabilities The set of capabilities, or null if unknown.
     * @param callback Optional callback invoked with four boolean flags describing tracking decisions.
     * @return `true` if tracking should proceed for the given session, `false` otherwise.
     */
    fun shouldTrackUser(
        session: SessionMetadata,
        capabilities: Set<Capability>? = null,
        callback: ((
            isAgeRestricted: Boolean,
            isTrackingDisabledByFeature: Boolean,
            isLimitedAdTrackingEnabled: Boolean,
            shouldTrackUser: Boolean
        ) -> Unit)? = null
    ): Boolean {
        // A null capability set is treated the same as a set that lacks COMSCORE.
        val isTrackingNotDisabledByFeature = capabilities?.contains(Capability.COMSCORE) ?: false

        val isAgeRestricted = session.isChildProfile()

        // An unknown limit-ad-tracking flag counts as enabled, which alone is enough to block
        // tracking.
        val isLimitedAdTrackingEnabled = session.limitAdTracking ?: true

        val shouldTrackUser =
            hasConsent(
                isIncomplete = isTrackingNotDisabledByFeature,
                isUnderAge = isAgeRestricted,
                limitAdTracking = isLimitedAdTrackingEnabled
            )
        // The second argument is the negation of the capability check, so callers receive
        // "disabled" rather than "not disabled".
        callback?.invoke(
            isAgeRestricted,
            !isTrackingNotDisabledByFeature,
            isLimitedAdTrackingEnabled,
            shouldTrackUser
        )
        return shouldTrackUser
    }

    /**
     * Checks if the user has given consent for Comscore tracking
     */
    private fun hasConsent(
        isIncomplete: Boolean,
        isUnderAge: Boolean,
        limitAdTracking: Boolean
    ): Boolean {
        // Tracking is allowed only when all three flags are false.
        return !isIncomplete && !isUnderAge && !limitAdTracking
    }
}
