package com.veltavo.adtech.sdk

import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator

interface AdTechSdk {

    interface SessionMetadata {

        /**
         * Defaults to backupSessionId, a single random UUID shared by every session that does not
         * override this for the life of the process.
         */
        val applicationSessionId: String
            get() = backupSessionId

        /**
         * The user's advertising identifier
         */
        val advertisingId: String?

        /**
         * Flag which indicates if the user has limited tracking enabled.
         */
        val limitAdTracking: Boolean?

        /**
         * The original campaign ID from which the user landed on the page
         */
        val adCampaignId: String?
            get() = null

        /**
         * The user's advertising journey from beginning of a
         * device's advertising identifier to the end.
         */
        val adJourneyId: String?
            get() = null

        /**
         * Flag which indicates if the user is logged in.
         */
        val isLoggedIn: Boolean?
            get() = null

        val userOptOut: Boolean?
            get() = null

        val collectionId: String?
            get() = null

        /**
         * No default here, unlike the other optional fields, so every implementation must supply
         * it explicitly, even if only null.
         */
        val consentManagementMetadata: ConsentManagementMetadata?

        val user: User?
            get() = Companion.UnrestrictedUser

        interface User {

            val isSubscriber: Boolean?
                get() = null

            val ageRestriction: Boolean

            val email: String?
                get() = null

            val mvpdId: String?
                get() = null

            val userId: String?
                get() = null

        }

        /**
         * Unless overridden, every consent flag is true and both IAB strings are null.
         */
        interface ConsentManagementMetadata {
            val performance: Boolean
                get() = true
            val performanceFunctional: Boolean?
                get() = true
            val targeting: Boolean
                get() = true
            val shareData: Boolean
                get() = true

            val iabTCF: String?
                get() = null

            val iabUSPrivacy: String?
                get() = null
        }

        companion object {
            /**
             * Default for user, so it is non-null unless overridden: age restriction off and all
             * other user fields null.
             */
            data object UnrestrictedUser : User {
                override val ageRestriction: Boolean = false
            }
        }
    }

    /**
     * the [PlayerOverlayCreator] instances to add to the player overlays
     *
     */
    val playerOverlayCreators: List<PlayerOverlayCreator>

    /**
     * the [PluginCreator] instances to add to the Player
     *
     */
    val playerPluginCreators: List<PluginCreator>

    companion object
}
