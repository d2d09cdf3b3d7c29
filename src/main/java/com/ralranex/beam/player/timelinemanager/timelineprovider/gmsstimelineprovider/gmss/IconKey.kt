/*
 * Holds one compile-time key constant, GOOGLE_ICONS_KEY, set to "VAST".
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

object IconKey {
    const val GOOGLE_ICONS_KEY = "VAST"
}
