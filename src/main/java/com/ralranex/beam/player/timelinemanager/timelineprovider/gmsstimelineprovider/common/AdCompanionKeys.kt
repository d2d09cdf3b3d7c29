package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

/**
 * This object contains keys for what type of Companion format the ad creative within
 * the timeline should be
 */
internal object AdCompanionKeys {

    /**
     * Key which indicates that the adspace is for an static image creative
     */
    const val INNOVID: String = "innovid"

    /**
     * Key which indicates that the adspace is for a Brightline text creative
     */
    const val BRIGHTLINE: String = "brightline"

    /**
     * Value which indicates that the value within the key-value map is the brightline selector
     * value
     */
    internal const val BRIGHTLINE_SELECTOR: String = "brightline_selector"
}
