/*
 * Carries per-session ad targeting and consent values; every field is optional except sessionId,
 * which defaults to a random UUID string from makeBackupSessionId.
 */
package com.veltavo.adtech.core.models

data class SessionMetadata(
    val advertisingId: String? = null,
    val adJourneyId: String? = null,
    val adCampaignId: String? = null,
    val collectionId: String? = null,
    val isLoggedIn: Boolean? = null,
    val limitAdTracking: Boolean? = null,
    val consentManagementMetadata: ConsentManagementMetadata? = null,
    val sessionId: String = makeBackupSessionId(),
    val user: User? = null,
    val userOptOut: Boolean? = null,
) {
    // Identity check against the shared empty instance, not structural equality.
    fun isEmptySession(): Boolean = this === emptySession

    companion object {
        /**
         * Built once, so its generated sessionId stays fixed.
         */
        val emptySession = SessionMetadata()
    }
}
