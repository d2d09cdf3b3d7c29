package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

/**
 * This object contains keys for what type of creative the ad creative within
 * the timeline should be
 */
internal object CreativeType {
    /**
     * This key identifies that the creative within the timeline is an image
     */
    const val IMAGE: String = "image/png"

    /**
     * This key identifies that the creative within the timeline is text
     */
    const val TEXT: String = "text/html"
}
