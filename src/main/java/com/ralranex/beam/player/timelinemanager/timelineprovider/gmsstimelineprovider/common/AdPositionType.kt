package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

/**
 * This object contains keys for the position of an ad within the content
 */
internal object AdPositionType {

    /**
     * Key which indicates a preroll ad position
     */
    const val PRE: String = "pre"

    /**
     * Key which indicates a postroll ad position
     */
    const val POST: String = "post"
}
