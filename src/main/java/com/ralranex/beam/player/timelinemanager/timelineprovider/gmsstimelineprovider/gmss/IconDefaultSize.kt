/*
 * Default icon width and height, held as compile-time constants.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

object IconDefaultSize {
    const val ICON_WIDTH: Int = 206
    const val ICON_HEIGHT: Int = 64
}
