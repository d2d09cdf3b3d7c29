/*
 * Declares two topic keys and two payload types for a ratings and advisories button.
 */
package com.veltavo.player.overlay.interoverlaycontract

class RatingsAndAdvisoriesButtonInterOverlayContract {
    companion object {
        const val MESSAGE_TOPIC_RA_BUTTON_VISIBILITY = "topic_ra_button_visibility"
        const val MESSAGE_TOPIC_RA_BUTTON_ACTIONED = "topic_ra_button_actioned"
    }

    data class RatingsAndAdvisoriesButtonVisibilityMessage(val isVisible: Boolean)
    /**
     * One shared instance with no fields; it signals the event alone.
     */
    data object RatingsAndAdvisoriesButtonActionedMessage
}
