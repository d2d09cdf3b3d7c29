package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common

/**
 * String ad type values that mark kids bumpers and filler content.
 */
internal object AdTypes {

    /**
     * Ad type for kids bumpers
     */
    internal const val KIDS_BUMPER: String = "KIDS_BUMPER"

    /**
     * Ad type for filler content
     */
    internal const val FILLER: String = "FILLER"
}
