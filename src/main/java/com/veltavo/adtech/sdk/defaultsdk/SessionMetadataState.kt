package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk

/**
 * What the app knows of the user's session: the SDK starts its session flows from the first
 * [Session] it is given.
 */
sealed interface SessionMetadataState {

    /**
     * The session: ids, ad-tracking settings, consents, the user and the page enrichment of the ad
     * requests.
     */
    data class Session(
        val sessionId: String,
        override val applicationSessionId: String,
        override val advertisingId: String?,
        override val adJourneyId: String? = null,
        override val adCampaignId: String? = null,
        override val affiliate: BoltAdTechSdk.SessionMetadata.Affiliate? = null,
        override val collectionId: String? = null,
        override val enrichment: BoltAdTechSdk.SessionMetadata.Enrichment? = null,
        override val isLoggedIn: Boolean? = null,
        override val limitAdTracking: Boolean?,
        val consentManagement: ConsentManagementMetadata? = null,
        override val user: AdTechSdk.SessionMetadata.User? = AdTechSdk.SessionMetadata.Companion.UnrestrictedUser,
        override val userOptOut: Boolean? = null,
    ) : SessionMetadataState, BoltAdTechSdk.SessionMetadata {

        override val consentManagementMetadata: AdTechSdk.SessionMetadata.ConsentManagementMetadata?
            get() = consentManagement

        /**
         * The consent flags of the consent-management platform. Ads measurement rests on the
         * non-personalised consent, targeting on the personalised one; a flag not given counts as
         * consent.
         */
        data class ConsentManagementMetadata(
            val personalizedAds: Boolean? = null,
            val personalizedOpp: Boolean? = null,
            val nonPersonalizedAds: Boolean? = null,
            val nonPersonalizedOpp: Boolean? = null,
            override val iabTCF: String? = null,
            val iabUsPrivacy: String? = null,
        ) : AdTechSdk.SessionMetadata.ConsentManagementMetadata {
            override val performance: Boolean get() = nonPersonalizedAds ?: true
            override val performanceFunctional: Boolean? get() = nonPersonalizedOpp ?: true
            override val targeting: Boolean get() = personalizedAds ?: true
            override val shareData: Boolean get() = personalizedOpp ?: true
            override val iabUSPrivacy: String? get() = iabUsPrivacy
        }
    }
}
